package com.bratavik.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * Reads and writes whole text files (UTF-8 unless an encoding is given) and copies files.
 */
public final class FileUtil {

	private static final Logger _logger = Logger.getLogger(FileUtil.class.getName());

	private FileUtil() {
	}

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String readFile(String path) {
		return readFile(path, StandardCharsets.UTF_8.name());
	}

	public static String readFile(String path, String encoding) {
		return readFile(path, encoding, 0);
	}

	/**
	 * The text from byte offset on, or null when the file cannot be read.
	 */
	public static String readFile(String path, String encoding, long offset) {
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			byte[] bytes = new byte[(int) Math.max(0, file.length() - offset)];
			file.seek(offset);
			file.readFully(bytes);
			return new String(bytes, encoding);
		} catch (IOException e) {
			_logger.warn("readFile " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Writes the text in UTF-8, creating the file's folder when it is missing.
	 */
	public static void writeFile(String path, String content) throws IOException {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static void copyFile(File src, File dest) throws IOException {
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copyFile(String src, String dest) throws IOException {
		copyFile(new File(src), new File(dest));
	}

	public static InputStream getInputStream(String path) throws IOException {
		return new BufferedInputStream(new FileInputStream(path));
	}

	public static OutputStream getOutputStream(String path) throws IOException {
		return new BufferedOutputStream(new FileOutputStream(path));
	}
}
