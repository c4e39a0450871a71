package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads DOI files: one DOI (or arXiv identifier) per line, blank lines skipped. The DOIs of all
 * opened files are collected in the order read, each once.
 */
public class DOIFileReader {
	private FileSettings fileSettings;
	private ArrayList<String> DOIs;

	public DOIFileReader(FileSettings fileSettings) {
		this.fileSettings = fileSettings;
		DOIs = new ArrayList<String>();
	}

	public void openFile(File file) throws IOException {
		LineNumberReader reader = null;

		try {
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset()) {
				fileSettings.setCharset(charset);
			} else {
				charset = fileSettings.getCharset();
			}

			reader = new LineNumberReader(new CharsetInputStreamReader(FileParser.getInputStream(file.toURI()), charset));
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty()) {
					String DOI = DOIFileParser.parseDOI(line, reader.getLineNumber());
					if (!DOIs.contains(DOI)) {
						DOIs.add(DOI);
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof FileReadException && ((FileReadException) e).getLineNumber() != -1) {
				throw new IOException("Error while reading DOI file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException) e).getLineNumber() + "): " + e.getMessage());
			} else {
				throw new IOException("Error while reading DOI file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	public ArrayList<String> getDOIs() {
		return DOIs;
	}
}
