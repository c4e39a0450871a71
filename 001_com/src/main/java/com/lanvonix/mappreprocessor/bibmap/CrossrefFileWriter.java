/*
 * Wraps an item array in the work-list envelope the Crossref API returns, with status, message
 * type and a message holding items and total-results, and writes it as indented UTF-8 JSON that
 * CrossrefFileReader.openFile can read back.
 */
package com.lanvonix.mappreprocessor.bibmap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossrefFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		try {
			// create message
			JSONObject messageObject = new JSONObject();
			messageObject.put("facets", new JSONObject());
			// total-results is set to the number of items written, e.g. 250 for a 250-item array.
			messageObject.put("total-results", itemObjects.length());
			messageObject.put("items", itemObjects);
			
			// create data
			JSONObject dataObject = new JSONObject();
			dataObject.put("status", "ok");
			dataObject.put("message-type", "work-list");
			dataObject.put("message-version", "1.0.0");
			dataObject.put("message", messageObject);
			
			// write data to file
			BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(JSONFile), Charset.forName("UTF-8")));
			
			// A byte-order mark is written before the JSON text.
			writer.write(0xfeff); // BOM
			// Indents nested levels by four spaces, starting from indent zero.
			dataObject.write(writer, 4, 0);
			
			writer.close();
		} catch (IOException e) {
			throw new IOException("Error while writing Crossref JSON file: " + e.getMessage());
		}
	}
}
