package com.lanvonix.mappreprocessor.bibmap;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Writes Semantic Scholar items as a JSON array that SemanticScholarFileReader opens.
 */
public class SemanticScholarFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		saveJSONArray(JSONFile, itemObjects, "Semantic Scholar");
	}
}
