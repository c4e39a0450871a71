/*
 * Provides static helpers for finding the install and per-user data folders, detecting the
 * operating system, zipping and unzipping folders, copying files, and reading or writing
 * properties and byte files. Install paths start from the code-source location: getJarPath feeds
 * getAppHomeDirectory, and the server and client directory helpers build on that. The
 * IS_SERVER_SIDE flag decides how many folders it climbs. Most file helpers open streams through
 * FileUtil and copy in 1024-byte chunks. Several of them report failure by logging and returning
 * false or null instead of throwing. The mutable static flags and the last computed home directory
 * are shared by every caller.
 */
package com.bratavik.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

@SuppressWarnings({ "unchecked", "rawtypes" })

public final class AppUtil{

	private static final Logger _logger = Logger.getLogger(AppUtil.class
			.getName());
	public static final String SEPARATOR = "/";
	public static boolean IS_TESTING = false;
	public static boolean IS_SERVER_SIDE = false;
	// Set once when the class loads, from the "edition" system property; changing the property
	// later has no effect.
	public static final boolean IS_CHINESE;
	static {
		String edition = System.getProperty("edition");
		IS_CHINESE = "chinese".equals(edition);
	}

	// Holds the last computed home path. Only the jar-based branch writes it, and it keeps its
	// earlier value (null at first) if canonicalizing fails.
	private static String _appHomeDirectory;

	public static void setTesting(boolean isTesting) {
		AppUtil.IS_TESTING = isTesting;
	}

	public static boolean isServerSide() {
		return IS_SERVER_SIDE;
	}

	private AppUtil() {
	}

	// Uses the same logger name as _logger; only getJarPath logs through this one.
	private static final Logger logger = Logger.getLogger(AppUtil.class
			.getName());

	/**
	 * Returns the URL-decoded path of the code source (jar or folder)
	 * that contains this class, or null if it cannot be determined.
	 */
	public static String getJarPath() {
		try {
			// getFile() on the code-source URL keeps percent escapes such as %20, so decoding
			// turns it back into a file system path.
			return URLDecoder.decode(AppUtil.class.getProtectionDomain()
					.getCodeSource().getLocation().getFile());
		} catch (final Exception e) {
			logger.error(e);
		}
		return null;
	}

	public static File getParentFile(File file) {
		if(null == file){
			return null;
		}
		File f = new File(file.getAbsolutePath());
		if(f == null){
			return null;
		}
		return file.getParentFile();
	}
	/**
	 * Computes the install root from the jar location: two levels above
	 * the jar on the client, two further levels up on the server side.
	 * The result keeps a trailing separator.
	 */
	public static String getAppHomeDirectory() {
		// A set app.home names the install root itself, e.g. for a run from a build's classes.
		if (System.getProperty("app.home") != null) {
			return new File(System.getProperty("app.home")).getAbsolutePath() + File.separator;
		}
		final String jarParentPath = AppUtil.getJarPath();
		// For a jar at /opt/app/server/default/lib/a.jar, the first parent is lib and the second
		// is default, so appParentFolder is /opt/app/server/default.
		final File appParentFolder = getParentFile(
				new File(jarParentPath)).getParentFile();
		try {
			// On the server side two more levels lead to /opt/app/, which matches the
			// server/default suffix that getAppServerHomeDirectory adds back. On the client, a jar
			// at /opt/app/lib/a.jar gives /opt/app/.
			if (IS_SERVER_SIDE) {
				_appHomeDirectory = appParentFolder.getParentFile()
						.getParentFile().getCanonicalPath()
						+ File.separator;
			} else {
				_appHomeDirectory = appParentFolder.getCanonicalPath()
						+ File.separator;
			}
		} catch (final IOException e) {
		}
		return _appHomeDirectory;
	}

	public static String getAppServerHomeDirectory() {
		// The result ends with a separator, e.g. /opt/app/server/default/.
		return AppUtil.getAppHomeDirectory() + "server" + File.separator
				+ "default" + File.separator;
	}

	public static String getClientHomeDirectory() {
		return AppUtil.getAppHomeDirectory();
	}

	public static String getClientConfigParentDirectory() {
		// An empty subdirectory gives the shared parent that holds the config and log folders,
		// e.g. /home/u/.sysuptime/ on Linux.
		return AppUtil.getClientSpecificDirectory("");
	}

	public static String getClientConfigDirectory() {
		return AppUtil.getClientSpecificDirectory("config");
	}

	public static String getClientLogDirectory() {
		return AppUtil.getClientSpecificDirectory("log");
	}

	public static String getClientSpecificDirectory(
			String subDirectory) {
		File clientSpecificDirectory = null;
		if (isWindows()) {
			// on Windows the data is kept under the shared "ProgramData"
			// folder instead of user.home
			clientSpecificDirectory = new File(
					System.getenv("PROGRAMDATA")
							+ "\\sysuptime\\client\\"
							+ subDirectory + "\\");
		} else {
			clientSpecificDirectory = new File(System.getProperty("user.home")
					+ "/" + ".sysuptime/" + subDirectory + "/");
		}
		// Missing folders are created on every call, so callers can write straight into the
		// returned path.
		if(!clientSpecificDirectory.exists())
			clientSpecificDirectory.mkdirs();
		// getAbsolutePath drops the trailing slash, so the separator is appended again; with
		// user.home /home/u and "log" the result is /home/u/.sysuptime/log/.
		return clientSpecificDirectory.getAbsolutePath() + File.separator;
	}

	public static boolean isWindows() {
		// Matching is a case-insensitive substring test, so any os.name containing "Windows", such
		// as "Windows Server", counts.
		return System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
	}

	public static boolean isLinux() {
		return System.getProperty("os.name").toUpperCase().indexOf("LINUX") >= 0;
	}

	public static boolean isOsX() {
		return System.getProperty("os.name").toUpperCase()
				.indexOf("MAC OS X") >= 0;
	}

	@SuppressWarnings("rawtypes")
	private static void addFileToZip(ZipOutputStream zip, File source, String base)
    throws Exception {
		_logger.debug("zipping: " + source.getPath() + "...");
		if (source.isDirectory()) {
			File[] files = source.listFiles();
			// This is the prefix for child entry names; an empty base gives the children top-level
			// names with no leading slash.
			String path = (base.length() == 0)? "" : base + "/";
			// Directory entries end in "/", which is how ZipEntry.isDirectory recognizes them when
			// unzipping.
			zip.putNextEntry(new ZipEntry(base + "/"));
			for (int i = 0; i < files.length; i++) {
				// Hidden files and folders are skipped, so they never reach the archive.
				if (!files[i].isHidden()) {
					addFileToZip(zip, files[i], path + files[i].getName());
				}
			}
		} else {
			byte [] buffer = new byte[1024];
			// Zipping /data/logs that holds a.txt produces the entries "logs/" and "logs/a.txt".
			zip.putNextEntry(new ZipEntry(base));

			int length;
			InputStream in = new BufferedInputStream(new FileInputStream(source));
			while ((length = in.read(buffer)) != -1) {
				zip.write(buffer, 0, length);
			}
			in.close();
		}
	}
    public static void zip(String sourcePath, String zipPath) throws Exception {
		File source = new File(sourcePath);
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
		// The base is the source's own name, so the archive has the source folder or file at its
		// top level.
		addFileToZip(zip, source, source.getName());
		zip.close();
    }

    @SuppressWarnings("rawtypes")
    public static void unzip(String zipFileName, String dirName)
        throws Exception {

    	InputStream in = FileUtil.getInputStream(zipFileName);
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry = null;
        byte [] buffer = new byte[1024];

        // Entries are read in archive order from one stream. Each read below returns -1 at the end
        // of the current entry, not at the end of the archive.
        while ((entry = zin.getNextEntry()) != null) {
        	_logger.debug("unzipping: " + entry.getName());

            if (entry.isDirectory()) {
            	String name = entry.getName();
            	// Drops the trailing "/" so the entry name becomes a plain folder path.
            	name = name.substring(0, name.length()-1);
	            File directory = resolveEntryFile(dirName, name);
	            directory.mkdir();
            } else {
            	File file = resolveEntryFile(dirName, entry.getName());
            	// Creates any missing parent folders, since the archive may have no directory entries.
            	file.getParentFile().mkdirs();
            	file.createNewFile();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                int length;
                while ((length = zin.read(buffer)) != -1) {
                   out.write(buffer, 0, length);
                }
                out.close();
            }
            // Closing the entry moves the stream past any unread data, ready for the next
            // getNextEntry.
            zin.closeEntry();
        }
        zin.close();
    }

	private static File resolveEntryFile(String dirName, String name)
			throws IOException {
		// Both paths are canonicalized, so ".." segments and symbolic links are resolved before
		// they are compared.
		String basePath = new File(dirName).getCanonicalPath();
		// Adding the separator keeps a sibling such as /tmp/out2 from passing as inside /tmp/out.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		File file = new File(dirName + "/" + name);
		String path = file.getCanonicalPath();
		// Accepts only the target folder itself or something below it. Any other entry aborts the
		// whole unzip with IOException, and entries already written stay in place.
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: "
					+ name);
		}
		return file;
	}

	public static void update(String zipFile, String srcPath, String desPath)
    throws Exception {

		// Copies srcPath into the desPath folder first, so the archive built from desPath includes
		// the copied file.
		AppUtil.copy(srcPath, desPath);
		AppUtil.zip(desPath, zipFile);
	}

	public static void copy(String src, String dest)
    throws IOException {
		InputStream in = FileUtil.getInputStream(src);
		// Appends src's last separator and file name to dest, e.g. src /a/b/c.txt and dest /out
		// give /out/c.txt.
		dest = dest + src.substring(src.lastIndexOf(File.separator), src.length());
		OutputStream out = FileUtil.getOutputStream(dest);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
    }

    public static boolean saveFile(File file, String savePath){
      InputStream in = null;
      OutputStream out = null;
      boolean sucess = true;
      // Any failure while opening or copying sets the result to false. Close failures in finally
      // are only logged and leave the result unchanged.
      try{
        in = new BufferedInputStream(new FileInputStream(file));
        out = FileUtil.getOutputStream(savePath + "/" + file.getName());
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

      }catch(Exception e) {
        sucess = false;
        _logger.error("saveFile", e);
      }finally{
        if(in != null) {
            try{
                in.close();
                in = null;
            }catch( IOException io) {
                _logger.warn("saveFile", io);
            }
        }
        if(out != null) {
            try{
                out.close();
                out = null;
            }catch( IOException io) {
                _logger.warn("saveFile", io);
            }
        }
      }
      return sucess;
    }
    /**
     * Walks the folder recursively. Returns false for a plain file or as soon
     * as any entry below the folder is not a directory, true otherwise.
     * @param pRootFile the folder to walk
     */
    public static boolean clearDirectory(File pRootFile) {
    	boolean sucess = true;
        // An empty folder returns true because the loop body never runs; the first false from a
        // child stops the walk through break.
        if (pRootFile.isDirectory()) {
            String[] entries = pRootFile.list();
            for (int i=0; i<entries.length; i++) {
            	sucess = clearDirectory(new File(pRootFile, entries[i]));
            	if(sucess == false) break;
            }
        } else {
        	sucess = false;
        }
        return sucess;
    }

    public static Properties readPropertiesFile(String path) {
    	InputStream in = null;
    	Properties props = null;
    	try{
    		in = FileUtil.getInputStream( path );
            props = new Properties();
            props.load( in );
    	}catch(IOException io) {
    		_logger.error("readPropertiesFile", io);
    	}finally{
    		if( in != null ){
    			try {
    				in.close();
    				in = null;
    			} catch ( IOException e) {
    				_logger.warn("readPropertiesFile", e);
    			}
    		}
    	}
    	// Returns null when the input cannot be opened, but a possibly partly filled Properties if
    	// load fails after it was created.
    	return props;
    }

    public static boolean savePropertiesFile(String path, Properties props) {
        OutputStream out = null;
        boolean sucessed = true;
        try {
        	out = FileUtil.getOutputStream(path);
            props.store( out, null );
        }  catch ( FileNotFoundException fnf ) {
            _logger.error("Can't find properties file! ", fnf );
            sucessed = false;
        } catch ( IOException ioe ) {
        	_logger.error("savePropertiesFile", ioe );
        	sucessed = false;
        } finally {
        	if(out != null){
        		try {
        			out.close();
        			out = null;
				} catch (IOException e) {
					_logger.warn("savepropertiesFile", e);
				}
        	}
        }
        return sucessed;
    }

    public static boolean bytes2File(byte[] b, String path){
      OutputStream out = null;
      boolean sucessed = true;
      // Any exception while opening or writing gives false; the stream is closed either way.
      try {
        out = FileUtil.getOutputStream(path);
        out.write(b);
      }catch (Exception e) {
        sucessed = false;
        _logger.error("byte2File", e);
      }finally{
        if(out != null) {
            try{
                out.close();
                out = null;
            }catch( Exception io) {
                _logger.warn("byte2File", io);
            }
        }
      }
      return sucessed;
  }

    public static byte[] file2bytes(String path){
        InputStream in = null;
        byte[] buffer = null;
        try {
          File file = new File(path);
          // The array is sized from File.length() before the file is opened. If opening or reading
          // fails after that, the allocated array is still returned; only a failure before this
          // point leaves null.
          int size = (int)file.length();
          buffer = new byte[size];
          in = FileUtil.getInputStream(path);
          in.read(buffer, 0, size);
        }catch (Exception e) {
          _logger.error("byte2File", e);
        }finally{
          if(in != null) {
              try{
                  in.close();
                  in = null;
              }catch( Exception io) {
                  _logger.warn("byte2File", io);
              }
          }
        }
        return buffer;
    }

    /**
     * convert object array to set, then remove duplication.
     */
    public static Object[] removeRepeats(Object[] obj) {
		// Duplicates are judged by equals and hashCode, and the HashSet does not keep input order,
		// so [a, b, a] gives two elements in unspecified order.
		HashSet distinct = new HashSet(Arrays.asList(obj));
		return distinct.toArray();
    }
}
