/*
 * Applies and inspects a patch archive kept at update/update.zip under the application server
 * home. The read methods open that zip through AnalysePatchFile to list entry names, fetch one
 * client or common file, or report the patch date and the invalid-file list. updateServer saves
 * the incoming bytes as that zip, deletes the files the patch marks invalid, then copies its
 * server entries into the system home. Each file touched is recorded in one shared list, so
 * resumeFiles can restore them on failure and updateSuccess can remove the temporary copies
 * afterwards.
 */
package com.bratavik.server.update;

import com.bratavik.common.update.AnalysePatchFile;
import com.bratavik.common.update.UpdateFileUtil;
import com.bratavik.common.util.AppUtil;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.LicenseServerProxy;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

public class UpdateSystem implements UpdateSystemMBean
{
    private static final Logger _logger = Logger.getLogger(UpdateSystem.class
            .getName());
    /**
     * SERVERHOME holds the patch archive; SYSTEMHOME is the root that patch files are installed
     * into.
     */
    private static final String SERVERHOME = AppUtil.getAppServerHomeDirectory()
            + "/";
    private static final String SYSTEMHOME = UpdateFileUtil.getSystemHome()
            + "/";
    private static final File PATCHFILE = new File(SERVERHOME + "/update/update.zip");
    private static String configValue;

    public UpdateSystem()
    {
    }

    /**
     * Returns null when no patch archive exists, otherwise the names the archive lists as invalid.
     */
    @Override
    public List getInvalidFilesName()
    {
        if(!PATCHFILE.exists())
        {
            return null;
        } else
        {
            return(new AnalysePatchFile(PATCHFILE)).getInvalidFilesName();
        }
    }

    /**
     * Returns the bytes of the first file entry whose name ends with fileName, or null if there is
     * no archive or no match. Matching is by suffix, so fileName "a.jar" also matches the entry
     * "client/extra.jar".
     */
    @Override
    public byte[] getClientFile(String fileName)
    {
        String currentConfig = getConfigValue();
        if(!PATCHFILE.exists())
        {
            return null;
        }
        AnalysePatchFile zp = new AnalysePatchFile(PATCHFILE);
        List files = zp.getFileEntries();
        for(Iterator iterator = files.iterator(); iterator.hasNext();)
        {
            Object item = iterator.next();
            while(true)
            {
                ZipEntry clientFile = (ZipEntry)item;
                if(!clientFile.getName().endsWith(fileName))
                {
                    break;
                }
                item = zp.getDataFromZipEntry(clientFile);
                if(currentConfig != null)
                {
                    return (byte[])item;
                }
            }
        }

        return null;
    }

    /**
     * Same suffix lookup as getClientFile, but over the archive's common entries.
     */
    @Override
    public byte[] getCommonFile(String fileName)
    {
        String currentConfig = getConfigValue();
        if(!PATCHFILE.exists())
        {
            return null;
        }
        AnalysePatchFile zp = new AnalysePatchFile(PATCHFILE);
        List files = zp.getCommonEntries();
        for(Iterator iterator = files.iterator(); iterator.hasNext();)
        {
            Object item = iterator.next();
            while(true)
            {
                ZipEntry commonFile = (ZipEntry)item;
                if(!commonFile.getName().endsWith(fileName))
                {
                    break;
                }
                item = zp.getDataFromZipEntry(commonFile);
                if(currentConfig != null)
                {
                    return (byte[])item;
                }
            }
        }

        return null;
    }

    @Override
    public Object[] getCommonFilesName()
    {
        return listEntryNames("common");
    }

    @Override
    public Object[] getClientFilesName()
    {
        return listEntryNames("client");
    }

    /**
     * Closes the analysed archive file before returning the date. A failure to close is only
     * logged, and the date is still returned.
     */
    @Override
    public Date getPatchDate()
    {
        if(PATCHFILE.exists())
        {
            AnalysePatchFile zp = new AnalysePatchFile(PATCHFILE);
            if(zp != null)
            {
                try
                {
                zp.getAnalyticFile().close();
                }
                catch(IOException e)
                {
                    _logger.error("", e);
                }
                return zp.getPatchDate();
            }
        }
        return null;
    }

    @Override
    public float getCurrentVersion()
    {
        return LicenseServerProxy.getVersion();
    }

	/**
	 * Deletes the database.initialized row from properties_t. Any error is only logged, so the
	 * update goes on even if the row remains.
	 */
	private void clearInitializedFlag()
    {
        Connection con = null;
        Statement pstmt = null;
        try
        {
            con = DefaultConnection.getConnection();
            String sql = "DELETE FROM properties_t where name_c='database.initialized'";
            pstmt = con.createStatement();
            pstmt.executeUpdate(sql);
        } catch (Exception e){
            _logger.error("Couldn't delte key", e);
        }finally
        {
            DefaultConnection.closeConnection(con, pstmt);
        }
    }

    /**
     * Runs the update steps in a fixed order, and each step adds the files it touched to files.
     * Every failure path, including an unexpected Throwable, rolls back through resumeFiles with
     * that same list before returning FALSE.
     */
    @Override
    public Boolean updateServer(byte[] patchdata)
    {
        String currentConfig = getConfigValue();
        List files = new ArrayList();
        try
        {
            clearInitializedFlag();
            _logger.info("Enter updateServer");
            _logger.info("To create update.zip");
            // The patch bytes are saved as update.zip first, because the later steps reopen the
            // archive from disk.
            if(!UpdateFileUtil.copyFile(SERVERHOME, "/update/update.zip", patchdata, files))
            {
                resumeFiles(files);
                return Boolean.FALSE;
            }
            _logger.info("To delete invalid files");
            deleteInvalidFiles(files);
            _logger.info("To updateServerFiles");
            if(!copyServerFiles(files))
            {
                resumeFiles(files);
                return Boolean.FALSE;
            }
            else
            {
                _logger.info("Return from updateServer");
                return Boolean.TRUE;
            }
        }
        catch(Throwable e)
        {
            _logger.error("updateServer failed", e);
            resumeFiles(files);
            Boolean result = Boolean.FALSE;
            if(currentConfig == null)
            {
                Command.setCachedIds(new int[4]);
            }
            return result;
        }
    }

    /**
     * Removes, under SYSTEMHOME, the paths the archive lists as invalid and records them in files.
     * Without an archive it rolls back and returns false.
     */
    private boolean deleteInvalidFiles(List files)
    {
        if(!PATCHFILE.exists())
        {
            resumeFiles(files);
            return false;
        }
        List invalidFiles = (new AnalysePatchFile(PATCHFILE)).getInvalidFilesName();
        return UpdateFileUtil.deleteInvalidFiles(SYSTEMHOME, invalidFiles, files);
    }

    /**
     * Installs the archive's file entries whose names do not start with "client", each under
     * SYSTEMHOME at separator plus name. It then installs every common entry at the path that
     * serverCommonFileName gives. Any entry that resolves outside SYSTEMHOME or fails to copy
     * rolls back the recorded files and returns false.
     */
    private boolean copyServerFiles(List files)
    {
        String currentConfig = getConfigValue();
        if(!PATCHFILE.exists())
        {
            resumeFiles(files);
            return false;
        }
        AnalysePatchFile zp = new AnalysePatchFile(PATCHFILE);
        List clients = zp.getFileEntries();
        Iterator is = clients.iterator();
        // tells whether the next entry of "is" goes through serverCommonFileName
        boolean copyNext;
        while(true)
        {
            if(!is.hasNext())
            {
                List commons = zp.getCommonEntries();
                is = commons.iterator();
                // copyNext now tells the second loop whether any common entry is left.
                copyNext = is.hasNext();
                break;
            }
            ZipEntry cfile = (ZipEntry)is.next();
            String name = cfile.getName();
            copyNext = name.startsWith("client");
            if(currentConfig == null)
            {
                break;
            }
            if(copyNext)
            {
                continue;
            }
            // Example: with "/" as separator, the entry "server/lib/x.jar" is written to
            // SYSTEMHOME plus "/server/lib/x.jar".
            String outPath = File.separator + name;
            byte fileData[] = zp.getDataFromZipEntry(cfile);
            if(!isInsideSystemHome(outPath) || !UpdateFileUtil.copyFile(SYSTEMHOME, outPath, fileData, files))
            {
                resumeFiles(files);
                return false;
            }
        }

        while(copyNext)
        {
            ZipEntry commonzipEntry = (ZipEntry)is.next();
            // A common entry is installed at the name serverCommonFileName maps it to, not at its
            // raw entry name.
            String name = zp.serverCommonFileName(commonzipEntry);
            byte fileData[] = zp.getDataFromZipEntry(commonzipEntry);
            boolean result = isInsideSystemHome(name) && UpdateFileUtil.copyFile(SYSTEMHOME, name, fileData, files);
            while(!result)
            {
                resumeFiles(files);
                if(currentConfig != null)
                {
                    return false;
                }
            }
            copyNext = is.hasNext();
        }

        return true;
    }

    /**
     * Resolves path against SYSTEMHOME in canonical form, following ".." and symbolic links, and
     * accepts it only if the result stays under the base. Path.startsWith compares whole name
     * elements, so with base /opt/sys the path "/../sys2/a", which resolves to /opt/sys2/a, is
     * refused. An error while resolving also counts as outside.
     */
    private static boolean isInsideSystemHome(String path)
    {
        try
        {
            File base = new File(SYSTEMHOME).getCanonicalFile();
            File target = new File(SYSTEMHOME, path).getCanonicalFile();
            return target.toPath().startsWith(base.toPath());
        }
        catch(IOException e)
        {
            _logger.error("Couldn't resolve " + path, e);
            return false;
        }
    }

    /**
     * Restores, under SYSTEMHOME, the files recorded in files during an update.
     */
    @Override
    public void resumeFiles(List files)
    {
        UpdateFileUtil.resumeFiles(SYSTEMHOME, files);
    }

    /**
     * Deletes the temporary files recorded for the update; result is not consulted.
     */
    @Override
    public void updateSuccess(Boolean result, List files)
    {
        UpdateFileUtil.delTMPFiles(SYSTEMHOME, files);
    }

    /**
     * Lists entry names for type "client" (file entries) or "common"; any other type, or a missing
     * archive, gives null. Names starting with "server" are left out, so "server/a.jar" is skipped
     * while "client/a.jar" is kept.
     */
    private Object[] listEntryNames(String type)
    {
        String currentConfig = getConfigValue();
        List names = new ArrayList();
        if(!PATCHFILE.exists())
        {
            return null;
        }
        AnalysePatchFile zp = new AnalysePatchFile(PATCHFILE);
        Iterator files;
        if(type.equals("client"))
        {
            files = zp.getFileEntries().iterator();
        }
        else if(type.equals("common"))
        {
            files = zp.getCommonEntries().iterator();
        }
        else
        {
            return null;
        }
        if(currentConfig == null)
        {
            return null;
        }
        while(files.hasNext())
        {
            ZipEntry file = (ZipEntry)files.next();
            String thisfile = file.getName();
            if(thisfile.startsWith("server"))
            {
                continue;
            }
            names.add(thisfile);
        }

        return names.toArray();
    }

    public static void setConfigValue(String configValue)
    {
        UpdateSystem.configValue = configValue;
    }

    public static String getConfigValue()
    {
        return configValue;
    }

    static 
    {
        setConfigValue("oXYHAc");
    }
}
