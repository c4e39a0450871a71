/*
 * Static helpers that write patch data into an install tree and delete files listed as invalid.
 * Before touching a file, each helper checks with canonical paths that the target stays under the
 * given root. A shared static mode is read through getMode and getCheckValue, both here and in
 * AnalysePatchFile, and changed through setMode. addDelFilesToTMP is called before each overwrite
 * or delete, but it has an empty body, as do delTMPFiles and resumeFiles.
 */
package com.bratavik.common.update;

import com.bratavik.common.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UpdateFileUtil {
	private static Logger _logger = Logger.getLogger(UpdateFileUtil.class.getName());
	/**
	 * Starts nonzero, so getCheckValue returns 0 until setMode(0) is called.
	 */
	private static int _mode = 23;

	private UpdateFileUtil() {}

	/**
	 * AnalysePatchFile strips this parent path from home directories to build relative install
	 * paths.
	 */
	public static String getSystemHome() {
		String appHome=AppUtil.getAppHomeDirectory();
		File f=new File(appHome);
		return f.getParent();
	}

	/**
	 * Path and name are joined by plain concatenation, so one side must supply the separator;
	 * entry names from AnalysePatchFile begin with /. A target resolving outside targetFilePath
	 * returns false. Otherwise missing parents are created for a new file and the whole buffer
	 * overwrites it.
	 */
	public static boolean copyFile(String targetFilePath, String targetFileName,
								   byte[] dataBuf, List delTMPList) {
		int iterTmp = getMode();
		File destFile = new File(targetFilePath + targetFileName);
		_logger.info("DestFile:" + destFile.getPath());
		if (!isUnderRoot(targetFilePath, destFile)) {
			_logger.error("updateFile: " + destFile.getPath() + " is outside " + targetFilePath);
			return false;
		}
		boolean isFileExits = destFile.exists();
		if (isFileExits) {
			addDelFilesToTMP(targetFilePath, targetFileName,
							 delTMPList);
		}

		if (!isFileExits || iterTmp == 0) {
			File destParentFile = destFile.getParentFile();
			if (!destParentFile.exists()) {
				destParentFile.mkdirs();
			}
		}

		// The mkdirs result is not checked, so a missing parent surfaces here as an IOException,
		// which is logged and returns false.
		try {
			OutputStream os = new FileOutputStream(destFile);
			os.write(dataBuf, 0, dataBuf.length);
			os.close();
			return true;
		}
		catch (IOException e) {
			_logger.error("updateFile", e);
			return false;
		}
	}

	public static void addDelFilesToTMP(String targetFilePath, String targetFileName,
										List delTMPList) {
	}

	public static void delTMPFiles(String tmpRootPath, List tmpdelFiles) {
	}

	public static void resumeFiles(String targetRootPath, List tmpFiles) {
	}

	/**
	 * Missing paths are skipped, and a null or empty list returns true. The method returns false
	 * at the first path outside the root or a failed file delete; a failed directory delete also
	 * returns false while getCheckValue is 0.
	 */
	public static boolean deleteInvalidFiles(String targetRootPath,
											 List invalidFiles,
											 List targetFilelist) {
		int iterTmp = getCheckValue();
		if (invalidFiles != null && !invalidFiles.isEmpty()) {
			for (Iterator iterFiles = invalidFiles.iterator(); iterFiles.hasNext(); ) {
				String invalidFilePath = (String) iterFiles.next();
				File invalidFile = new File(targetRootPath + invalidFilePath);
				if (!isUnderRoot(targetRootPath, invalidFile)) {
					_logger.error("deleteInvalidFiles: " + invalidFile.getPath() + " is outside " + targetRootPath);
					return false;
				}
				boolean isFileExits;
				// Each branch breaks, returns or clears the flag, so the loop body runs at most
				// once per path, like an if on existence.
				for (isFileExits = invalidFile.exists(); isFileExits; ) {
					if ( (!invalidFile.isDirectory())) {
						addDelFilesToTMP(
								targetRootPath, invalidFilePath,
								targetFilelist);

						boolean delInvalidFileSuccess = invalidFile.delete();
						if (delInvalidFileSuccess) {
							break;
						}

						return false;
					}
					else {
						boolean delDirSuccess = deleteDirectory(targetRootPath,
								invalidFile, targetFilelist);
						if (delDirSuccess) {
							break;
						}

						isFileExits = false;
						if (iterTmp == 0) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Works depth-first: it deletes plain files, recurses into subdirectories, then removes dir
	 * once it is empty. It returns false at the first failure, and entries already deleted stay
	 * gone.
	 */
	public static boolean deleteDirectory(String targetRootPath, File dir,
										  List targetFilelist) {
		int iterTmp = getCheckValue();
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			boolean isDirectory = files[i].isDirectory();
			if (iterTmp != 0) {
				return isDirectory;
			}
			if (!isDirectory) {
				String targetFilePath = getRelativePath(targetRootPath, files[i]);
				addDelFilesToTMP(targetRootPath, targetFilePath,
								 targetFilelist);

				if (!files[i].delete()) {
					return false;
				}
			}
			else if (!deleteDirectory(targetRootPath, files[i],
									  targetFilelist)) {
				return false;
			}
		}

		boolean deleted = dir.delete();
		if (!deleted) {
			return false;
		}

		return true;
	}

	/**
	 * A separator is appended to the root, so /opt/app2 is rejected under /opt/app. Paths that
	 * leave the root through .. or symlinks are rejected, and so is the root itself. An IO error
	 * counts as outside.
	 */
	private static boolean isUnderRoot(String rootPath, File file) {
		try {
			String root = new File(rootPath).getCanonicalPath();
			if (!root.endsWith(File.separator)) {
				root = root + File.separator;
			}
			return file.getCanonicalPath().startsWith(root);
		}
		catch (IOException e) {
			_logger.error("isUnderRoot", e);
			return false;
		}
	}

	/**
	 * Assumes the file's path string begins with rootPath; the remainder keeps its leading
	 * separator when rootPath has none.
	 */
	private static String getRelativePath(String rootPath, File file) {
		String absPath = file.getPath();
		absPath = absPath.substring(rootPath.length());
		return absPath;
	}

	public static void setMode(int target) {
		_mode = target;
	}

	public static int getMode() {
		return _mode;
	}

	/**
	 * Nonzero only when the mode is 0; callers branch on zero versus nonzero.
	 */
	public static int getCheckValue() {
		if (getMode() == 0) {
			return 72;
		}
		return 0;
	}
}
