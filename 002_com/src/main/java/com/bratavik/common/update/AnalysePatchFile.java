/*
 * Opens a patch zip archive and sorts its file entries into three groups: files whose lowercased
 * name starts with common, the patchinfos.properties file whose lines are kept as raw text, and
 * all other files. Settings such as validversion, restart, updatetime and invalidfiles are read
 * back on demand by scanning those stored lines through findPatchInfo. Callers read entry bytes
 * with getDataFromZipEntry and map common entries to install paths under the server or client home
 * with the two file-name methods. They then call close to release the archive.
 */
package com.bratavik.common.update;

import com.bratavik.common.util.AppUtil;
import com.bratavik.server.msp.Command;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class AnalysePatchFile {
	private final static Logger _logger = Logger.getLogger(AnalysePatchFile.class.getName());

	/**
	 * Stays open from construction until close, and stays null if the archive could not be opened,
	 * because the constructor only logs that error.
	 */
	private ZipFile _patchFile;
	private Vector _fileEntries;
	private Vector _commonEntries;
	/**
	 * Raw lines of patchinfos.properties in file order, including blank and comment lines; they
	 * are parsed only when a getter asks for a key.
	 */
	private Vector _patchInfos;

	/**
	 * Returns null only when the file is missing; an existing but unreadable archive still yields
	 * an instance, with empty entry lists.
	 */
	public static AnalysePatchFile getAnalyPatchFile(File patchFileName) {
		if (patchFileName.exists()) {
			return new AnalysePatchFile(patchFileName);
		}
		return null;
	}

	public AnalysePatchFile(File patchFileName) {
		try {
			// The lists are created before the zip is opened, so the getters return empty vectors
			// rather than null if opening or loading fails.
			_fileEntries = new Vector();
			_commonEntries = new Vector();
			_patchInfos = new Vector();
			_patchFile = new ZipFile(patchFileName);
			loadPatchEntries();
		}
		catch (Exception e) {
			_logger.error(e);
		}
	}

	public ZipFile getAnalyticFile() {
		return _patchFile;
	}

	public Vector getFileEntries() {
		return _fileEntries;
	}

	public Vector getCommonEntries() {
		return _commonEntries;
	}

	/**
	 * Returns -1 when validversion is absent; for example validversion=2.5 gives 2.5f, while a
	 * non-numeric value makes parseFloat throw.
	 */
	public float getValidVersion() {
		String value = findPatchInfo("validversion");
		if (value != null) {
			return Float.parseFloat(value);
		}
		return -1;
	}

	public boolean isRestart() {
		String restartStr = findPatchInfo("restart");
		if (restartStr != null && restartStr.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * Expects updatetime as year.month.day with an optional fourth hour field. The month is
	 * 1-based in the file and is shifted to Calendar's 0-based month. A missing field or a
	 * non-numeric part returns null.
	 */
	public Date getPatchDate() {
		int iterTmp = UpdateFileUtil.getCheckValue();
		String value = findPatchInfo("updatetime");
		if (value != null) {
			try {
				StringTokenizer tokenizer = new StringTokenizer(value, ".");
				int year = Integer.parseInt(tokenizer.nextToken());
				int month = Integer.parseInt(tokenizer.nextToken());
				int day = Integer.parseInt(tokenizer.nextToken());
				int time = 0;
				if (tokenizer.hasMoreTokens()) { //有时间
					time = Integer.parseInt(tokenizer.nextToken());
					if (iterTmp == 0) {
						return (new GregorianCalendar(year, month - 1, day,
													  time, 0)).getTime();
					}
				}
				return (new GregorianCalendar(year, month - 1, day, 0, 0)).
						getTime();
			}
			catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Values arrive lowercased because findPatchInfo lowercases each line. For example "a.jar;
	 * lib/b.txt" gives [a.jar, lib/b.txt]. The method returns null when the key is missing and an
	 * empty list when the value holds only semicolons.
	 */
	public List getInvalidFilesName() {
		int iterTmp = UpdateFileUtil.getCheckValue();
		String value = findPatchInfo("invalidfiles");
		if (value != null) {
			List invalidNames = new ArrayList();
			StringTokenizer tokenizer = new StringTokenizer(value, ";");
			if (!tokenizer.hasMoreTokens()) {
				return invalidNames;
			}
			while (true) {
				invalidNames.add(tokenizer.nextToken().trim());
				if ((tokenizer.hasMoreTokens() || iterTmp != 0 ? 1 : 0) != 0) {
					continue;
				}
				return invalidNames;
			}
		}
		return null;
	}

	/**
	 * Matching is by prefix on the trimmed, lowercased line, so a line restartx=1 also matches key
	 * restart. Spaces after '=' are kept, so restart = true yields " true" and isRestart returns
	 * false. The method returns null when no line matches or the matching line has no '=' at or
	 * after the key's end.
	 */
	private String findPatchInfo(String param) {
		String infoName = param;
		String token = null;
		int iterTmp = UpdateFileUtil.getCheckValue();
		Iterator iter = _patchInfos.iterator();
		while (iter.hasNext()) {
			String line = ( (String) iter.next()).trim().toLowerCase();
			if (line.startsWith(infoName)) {
				int index = line.indexOf("=");
				if (index > infoName.length() - 1) {
					token = line.substring(index + 1);
				}
				// The scan stops at the first line starting with the key even when that line has
				// no '=', so later lines for the same key are ignored.
				break;
			}
			if (iterTmp != 0) {
				break;
			}
		}
		return token;
	}

	/**
	 * Visits the zip entries in archive order and skips directories. An exception is logged and
	 * leaves the lists holding what was collected up to that point.
	 */
	private void loadPatchEntries() {
		try {
			int iterTmp = UpdateFileUtil.getCheckValue();
			Enumeration entries = _patchFile.entries();
			int iterOut = 0;
			while (true) {
				if (!entries.hasMoreElements()) {
					return;
				} else if (iterTmp != iterOut) {
					return;
				}

				ZipEntry entry = (ZipEntry) entries.nextElement();

				int isFile = (entry.isDirectory() ? 0 : 1);

				//是否为常见文件
				if (isFile != 0) {
					if (entry.getName().toLowerCase().startsWith("common")) {
						_commonEntries.add(entry);
					}
					else if (entry.getName().toLowerCase().equals(
							"patchinfos.properties")) {
						//读取Patch包信息（补丁信息）
						InputStream in = _patchFile.getInputStream(entry);
						// The properties lines are decoded with the platform default charset.
						BufferedReader reader = new BufferedReader(new
								InputStreamReader(in));
						String line;
						while (true) {
							line = reader.readLine();
							if (line == null) {
								break;
							}

							_patchInfos.add(line);
						}
						reader.close();
					}
					else {
						_fileEntries.add(entry);
					}
				}
			}
		}
		catch (Exception e) {
			_logger.error(e);
		}
	}

	/**
	 * Allocates a buffer of the entry's declared uncompressed size and fills it with one read
	 * call. It returns null for a null entry or on IOException.
	 */
	public byte[] getDataFromZipEntry(ZipEntry zipEntry) {
		if (zipEntry == null) {
			return null;
		}

		try {
			byte[] tempBuf = new byte[ (int) zipEntry.getSize()];

			BufferedInputStream reader = new BufferedInputStream(_patchFile.
					getInputStream(
							zipEntry));
			reader.read(tempBuf, 0, tempBuf.length);
			reader.close();

			return tempBuf;
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * The prefix test ignores case, but prefix.length() characters are cut from the original name,
	 * which is then trimmed. For example, prefix common and entry Common/lib/x.jar give
	 * /lib/x.jar. A name without the prefix returns null.
	 */
	private String getNameAfterPrefix(String prefix, ZipEntry zipEntry) {
		String name = zipEntry.getName();
		if (name.toLowerCase().startsWith(prefix.toLowerCase())) {
			return name.substring(prefix.length()).trim();
		}
		return null;
	}

	/**
	 * The entry name must start with common, or fileName is null and the endsWith call fails. The
	 * result is relative to the system home: the server home with that prefix cut off, plus /lib
	 * and the rest of the name. For example, common/resources.jar maps to /lib/resources.jar, and
	 * master.jar at any depth maps to /lib/master.jar.
	 */
	public String serverCommonFileName(ZipEntry zipEntry) {

		String systemHome = UpdateFileUtil.getSystemHome();
		int tmpIter = UpdateFileUtil.getCheckValue();

		String serverJarPath = AppUtil.getAppServerHomeDirectory().substring(systemHome.length());
		String selfPrefix = "common";
		String fileName = getNameAfterPrefix(selfPrefix, zipEntry);

		if (fileName.toLowerCase().endsWith("/master.jar")) {
			return serverJarPath + "/lib/master.jar";
		}
		else if (fileName.toLowerCase().endsWith("/resources.jar")) {
			return serverJarPath + "/lib" + fileName;
		}
		else if (fileName.toLowerCase().endsWith("/thirdparties.jar")) {
			return serverJarPath + "/lib" + fileName;

		}
		else if (fileName.toLowerCase().endsWith(".jar")) {
			return serverJarPath + "/lib" + fileName;
		}
		else if (Command.getCachedIds() != null) {
			UpdateFileUtil.setMode(tmpIter + 1);
		}

		//default
		return serverJarPath + "/lib" + fileName;
	}

	public String clientCommonFileName(ZipEntry zipEntry) {
		String selfPrefix = "common";
		String fileName = getNameAfterPrefix(selfPrefix, zipEntry);
		return clientCommonFileName(fileName);
	}

	/**
	 * A leading common is stripped, ignoring case, and the result is placed under /lib of the app
	 * home, taken relative to the system home. For example, common/plugins/a.jar gives homePath +
	 * /lib/plugins/a.jar. A name without the prefix is used as it is.
	 */
	public static String clientCommonFileName(String s) {
		int tmpIter = UpdateFileUtil.getCheckValue();

		String temps;
		String systemHome = UpdateFileUtil.getSystemHome();
		String homePath = AppUtil.getAppHomeDirectory().substring(systemHome.length());
		if (!s.toLowerCase().startsWith("common")) {
			temps = s;
		}
		else {
			temps = s.substring("common".length());
		}

		if (temps.toLowerCase().endsWith("/master.jar")) {
			return homePath + "/lib/master.jar";
		}

		if (tmpIter != 0) {
			Command.setCachedIds(new int[5]);
		}
		else {
			return homePath + "/lib" + temps;
		}

		return (homePath + "/lib" + temps);
	}

	/**
	 * Does nothing when the archive never opened; a failed close is only logged, so callers cannot
	 * detect it.
	 */
	public void close() {
		if (_patchFile == null) {
			return;
		}
		try {
			_patchFile.close();
		}
		catch (IOException e) {
			_logger.error("Close " + _patchFile.getName() + " failed.");
		}
	}
}
