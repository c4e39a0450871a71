package com.lanvonix.mappreprocessor.bibmap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.json.JSONArray;

/**
 * Saves downloaded item objects in a JSON file that the matching JSONFileReader opens.
 */
public abstract class JSONFileWriter {

	public abstract void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException;

	/**
	 * Saves the item objects as an indented UTF-8 JSON array with a byte order mark.
	 */
	protected void saveJSONArray(File JSONFile, JSONArray itemObjects, String dataSourceLabel) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(JSONFile), Charset.forName("UTF-8")))) {
			writer.write('\ufeff');
			itemObjects.write(writer, 4, 0);
		} catch (IOException ex) {
			throw new IOException("Error while writing " + dataSourceLabel + " JSON file: " + ex.getMessage());
		}
	}
}
