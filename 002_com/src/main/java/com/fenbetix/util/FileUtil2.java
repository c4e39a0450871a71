/*
 * Static helpers for files and directories: listing the plain files in one directory, creating
 * directories, reading or writing a whole file as a string, and deleting a directory tree.
 * Deletion recurses through deleteDirectory, deleteContents and deleteFile: every entry of a
 * directory is removed before the directory itself.
 */
package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil2 {

	/**
	 * Only the directory's own non-directory entries are listed, without recursion; a path naming
	 * a file gives an array holding that path alone, and a path that is neither a file nor a
	 * directory gives null.
	 */
	public static String[] getFileNames(String dir, boolean fullPath) {
		File file = new File(dir);
		if (file.isDirectory()) {
			File[] f = file.listFiles();
			StringList list = new StringList();
			for (int i = 0; i < f.length; i++) {
				if (f[i].isDirectory())
					continue;
				if (fullPath) {
					list.add(f[i].getAbsolutePath());
				} else {
					list.add(f[i].getName());
				}
			}
			return list.toArray();
		} else if (file.isFile()) {
			return new String[] { dir };
		} else {
			return null;
		}
	}

	public static void createDirectory(String dir) throws IOException {
		File file = new File(dir);
		// An existing path counts as success, even when it is a plain file rather than a
		// directory.
		if (file.exists())
			return;
		if (file.mkdirs())
			return;
		throw new IOException("Can't create directory.");
	}

	public static void walk(File root) {
		if (root.isDirectory()) {
			File[] list = root.listFiles();
			if (list == null)
				return;
			for (int i = 0; i < list.length; i++) {
				walk(list[i]);
			}
		}
	}
	
	public static void main(String[] args) {
		String[] s = getFileNames("d:/temp/api", true);
		for (int i = 0; i < s.length; i++) {
			
		}
	}

	public static String readFile(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			FileInputStream fi = new FileInputStream(s);
			BufferedInputStream bi = new BufferedInputStream(fi);
			byte[] buf = new byte[0x4000];
			int len;
			for (;;) {
				len = bi.read(buf, 0, buf.length);
				if (len < 0)
					break;
				for (int i = 0; i < len; i++) {
					sb.append((char) (buf[i] & 0xFF));
				}
			}
			bi.close();
		} catch (IOException ex) {
			return null;
		}
		return sb.toString();
	}

	public static void writeFile(String fileName, String s) throws IOException {
		FileOutputStream fo = new FileOutputStream(fileName);
		BufferedOutputStream bo = new BufferedOutputStream(fo);
		bo.write(StringUtil2.toBytes(s));
		bo.close();
	}

	public static String getFullPath(String dir, String fileName) {
		// A separator is added only when dir lacks a trailing one, so "logs" and "logs/" with
		// "a.txt" both give "logs/a.txt" where the separator is '/'.
		if (dir.endsWith(File.separator))
			return dir + fileName;
		else
			return dir + File.separator + fileName;
	}
	
	public static void deleteDirectory(File directory) throws IOException {

		// A missing directory is not treated as an error.
		if (!directory.exists()) {
			return;
		}

		deleteContents(directory);
		if (!directory.delete()) {
			String message = "Unable to delete directory " + directory + ".";
			throw new IOException(message);
		}
	}

	private static void deleteContents(File directory) throws IOException {

		if (!directory.exists()) {
			throw new IllegalArgumentException(directory + " does not exist");
		}

		if (!directory.isDirectory()) {
			throw new IllegalArgumentException(directory + " is not a directory");
		}

		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + directory);
		}
		// Deletion goes on past a failing entry, so the other entries are still removed; only the
		// last failure is rethrown.
		IOException exception = null;
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			try {
				deleteFile(file);
			} catch (IOException ioe) {
				exception = ioe;
			}
		}
		if (null != exception) {
			throw exception;
		}
	}
	
	private static void deleteFile(File file) throws IOException {

		// Subdirectories go back through deleteDirectory, which makes the deletion recursive.
		if (file.isDirectory()) {
			deleteDirectory(file);
			return;
		}

		// Existence is checked before deleting so that a failure on an already absent file is
		// reported as FileNotFoundException instead of a plain IOException.
		boolean filePresent = file.exists();
		if (!file.delete()) {
			if (!filePresent) {
				throw new FileNotFoundException("File does not exist: " + file);
			}
			String message = "Unable to delete file: " + file;
			throw new IOException(message);
		}
	}

}
