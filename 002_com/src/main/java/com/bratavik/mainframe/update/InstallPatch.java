package com.bratavik.mainframe.update;

import com.bratavik.common.update.AnalysePatchFile;
import com.bratavik.common.update.UpdateFileUtil;
import com.bratavik.common.util.callback.CallbackClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.login.GlobalCallbackServerProxyInvoker;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.server.msp.Command;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class InstallPatch implements Runnable {
    private static final Logger _logger = Logger.getLogger(InstallPatch.class.getName() );

    private static final String BASEDIRECTORY = com.bratavik.common.update.UpdateFileUtil.getSystemHome() + "/";

    private UpdateClientDialog _dialog;

    private File _patchFile;

    private AnalysePatchFile _analyse;

    /**
     * If need restart server
     */
    private boolean _isRestart;

    /**
     * Record the files that delete during update, the record for
     * resume operatation in order to update fialed.
     */
    private Vector _delFiles;

    public InstallPatch(File patchFile, AnalysePatchFile analyse,
            boolean isRestart, UpdateClientDialog dialog) {
        _dialog = dialog;
        _delFiles = new Vector();
        _patchFile = patchFile;
        _analyse = analyse;
        _isRestart = isRestart;
    }

    public void run() {
        String registerKey = UpdateClientDialog.getRegisteredKey();
        try {
            // Update client firstly, then the servers
            boolean isOK = updateClient();
            boolean isServerOK = updateServer();

            // If both updates succeeded, delete temp files.
            if (isOK && isServerOK) {
                try {
                    _dialog.addItem(NbBundle.getMessage(
                            InstallPatch.class,
                            "patch_server_update_success"));
                    _dialog.addItem("");

                    updateFilesSuccess();

                    _dialog.addItem(NbBundle.getMessage(
                            InstallPatch.class,
                            "update_configure_file"));
                    ClientConfig.setProperty(
                            "patchVersion",
                            _analyse.getValidVersion() + "");
                    ClientConfig.setProperty(
                            "patchDate",
                            _analyse.getPatchDate().getTime() + "");

                    _dialog.addItem(NbBundle.getMessage(
                            InstallPatch.class,
                            "patch_install_success"));

                    if (_isRestart) {
                        _dialog.addItem(NbBundle.getMessage(
                                InstallPatch.class, "restart_server"));
                    }
                } finally {
                    _dialog.setOKEnable(true);
                }

                // Notify all clients that the patch was applied
                CallbackClient callbackClient = Startup.getGlobalCallbackClient();
                try {
                    GlobalCallbackServerProxyInvoker.notifyAllClients(
                            callbackClient,
                            "ApplyPatch");
                } catch (Exception ex) {
                    _logger.error("notify all clients", ex);
                }
            }
            // Resume files if the update failed or a register key is set
            if (!isOK || !isServerOK || registerKey != null) {
                try {
                    resumeAllFiles();
                } finally {
                    _dialog.setOKEnable(true);
                }
            }
            try {
                _analyse.getAnalyticFile().close();
            } catch (IOException ex) {
                _logger.error("get analytic file", ex);
            }
        } catch (Throwable t) {
            _logger.error("Error", t);
            resumeAllFiles();
        } finally {
            _dialog.setOKEnable(true);
            // on the event thread: the skin builds no component outside it
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null,
                    NbBundle.getMessage(InstallPatch.class,
                            "update_done")));
        }
    }

    /**
     * If update not seccess ,immedialy resume all files in server and client to normal
     */
    public void resumeAllFiles() {
        _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                "update_resume_files"));
        UpdateSystemMBeanInvoker.resumeServersFiles();

        UpdateFileUtil.resumeFiles(BASEDIRECTORY, _delFiles);
    }

    /**
     * If update is successful , delete temp files in server and client.
     */
    public void updateFilesSuccess() {
        _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                "update_delete_temp_files"));
        UpdateSystemMBeanInvoker.updateAllServersSuccess(_isRestart);

        UpdateFileUtil.delTMPFiles(BASEDIRECTORY, _delFiles);
    }

    /**
     * Update all servers referen to patch file
     * 
     * @return true -- update all successfully false -- not update all
     */
    public boolean updateServer() {
        _logger.info("Start updating server...");

        _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                "patch_update_upload"));
        byte[] data = readPatchFile();

        _logger.info("To update server...");
        return UpdateSystemMBeanInvoker.updateAllServers(data);
    }

    /**
     * Update reference to this patch file.
     * 
     * @return true -- successfully update, false -- update failure
     */
    public boolean updateClient() {
        String registerKey = UpdateClientDialog.getRegisteredKey();
        _logger.info("update client...");
        _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                "patch_update_client"));

        _dialog.addItem(NbBundle.getMessage(
                UpdateClient.class, "update_delete_invalid_files"));
        UpdateFileUtil.deleteInvalidFiles(BASEDIRECTORY,
                _analyse.getInvalidFilesName(), _delFiles);

        // Update files in all directories; files under "server" are skipped.
        boolean copyResult = true;
        boolean updateBuildDir = registerKey != null;
        boolean hasMoreEntries = false;
        boolean keepFileEntries = false;
        String fileName;
        String entryName;
        Iterator it;
        for (it = _analyse.getFileEntries().iterator(); it.hasNext();) {
            ZipEntry entry = (ZipEntry) it.next();
            entryName = entry.getName();
            boolean isbuildFile = entryName.startsWith("server");
            if (registerKey != null) {
                // With a register key set, further file entries are copied as
                // common files only if this one is a server file
                hasMoreEntries = isbuildFile;
                keepFileEntries = true;
                break;
            }
            if (isbuildFile) {
                if (!updateBuildDir) {
                    continue;
                } else {
                    Command.setCachedIds(new int[5]);
                }
            }

            fileName = File.separator + entryName;
            _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                    "patch_update_file")
                    + ": " + fileName);
            copyResult = isWithinBase(BASEDIRECTORY, fileName)
                    && UpdateFileUtil.copyFile(BASEDIRECTORY, fileName,
                    _analyse.getDataFromZipEntry(entry), _delFiles);
            if (!copyResult) {
                _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                        "patch_update_file")
                        + fileName
                        + NbBundle.getMessage(InstallPatch.class,
                                "update_failed"));

                return false;
            }
        }

        if (!keepFileEntries) {
            it = _analyse.getCommonEntries().iterator();
            hasMoreEntries = it.hasNext();
        }
        byte[] data;
        while (hasMoreEntries) {
            ZipEntry entry = (ZipEntry) it.next();
            fileName = _analyse.clientCommonFileName(entry);

            _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                    "patch_update_file")
                    + ": " + fileName);
            _logger.info("CurrentFileName:" + fileName + ", BaseDir:" + BASEDIRECTORY);
            data = _analyse.getDataFromZipEntry(entry);
            copyResult = isWithinBase(BASEDIRECTORY, fileName)
                    && UpdateFileUtil.copyFile(BASEDIRECTORY, fileName, data,
                    _delFiles);
            _logger.info("CopyFile returns:" + copyResult);
            while (!copyResult) {
                _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                        "patch_update_file")
                        + " "
                        + fileName
                        + " "
                        + NbBundle.getMessage(InstallPatch.class,
                                "update_failed"));
                copyResult = false;
                if (registerKey == null) {
                    return copyResult;
                }
            }
            hasMoreEntries = it.hasNext();
        }

        _dialog.addItem(NbBundle.getMessage(InstallPatch.class,
                "patch_client_update_success"));
        _dialog.addItem("");

        return true;
    }

    /**
     * Checks that the file name, joined to the base directory, stays inside it.
     */
    private static boolean isWithinBase(String base, String fileName) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(base + fileName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * This method loads the content of patch file, converts it to byte array
     * and returns it.
     * 
     * @return byte array represents the content of patch file
     */
    private byte[] readPatchFile() {
        try {
            byte[] bytes = new byte[(int) _patchFile.length()];
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(_patchFile));

            bis.read(bytes, 0, bytes.length);
            bis.close();
            return bytes;
        } catch (IOException ex) {
            return null;
        }
    }
}
