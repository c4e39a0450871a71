package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reader of API data: a saved JSON file (openFile) or the item objects of a download
 * (openJSONData).
 */
public abstract class JSONFileReader extends BibliographicFileReader {

	public JSONFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);
	}

	public abstract void openJSONData(JSONArray itemObjects) throws IOException;

	/**
	 * Reads the item objects into documents.
	 */
	protected interface ItemsReader {
		void readItems(JSONArray itemObjects) throws IOException;
	}

	/**
	 * Opens a file that holds a JSON array of item objects, as JSONFileWriter.saveJSONArray writes it.
	 */
	protected void openJSONArrayFile(File JSONFile, String dataSourceLabel, ItemsReader itemsReader) throws IOException {
		BufferedReader reader = null;

		try {
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(JSONFile.toURI()));
			if (!fileSettings.isUserDefinedCharset()) {
				fileSettings.setCharset(charset);
			}

			reader = new BufferedReader(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));
			String firstLine = reader.readLine();
			reader.close();
			if (firstLine == null) {
				throw new FileReadException("File is empty.");
			}

			JSONTokener tokener = new JSONTokener(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));
			itemsReader.readItems(new JSONArray(tokener));
		} catch (Exception ex) {
			if (ex instanceof FileReadException && ((FileReadException) ex).getLineNumber() != -1) {
				throw new IOException("Error while reading " + dataSourceLabel + " JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName())
						+ "' (line " + ((FileReadException) ex).getLineNumber() + "): " + ex.getMessage());
			} else {
				throw new IOException("Error while reading " + dataSourceLabel + " JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName())
						+ "': " + ex.getMessage());
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Reads downloaded item objects, which the downloaders decode as UTF-8.
	 */
	protected void openJSONArrayData(JSONArray itemObjects, String dataSourceLabel, ItemsReader itemsReader) throws IOException {
		try {
			fileSettings.setCharset(Charset.forName("UTF-8"));
			itemsReader.readItems(itemObjects);
		} catch (Exception ex) {
			throw new IOException("Error while processing " + dataSourceLabel + " data: " + ex.getMessage());
		}
	}

	/**
	 * Returns the trimmed text of a field, or null if the field is absent, null or empty.
	 */
	protected static String getString(JSONObject object, String key) {
		if (!object.has(key) || object.isNull(key)) {
			return null;
		}
		String value = object.get(key).toString().trim();
		return value.isEmpty() ? null : value;
	}
}
