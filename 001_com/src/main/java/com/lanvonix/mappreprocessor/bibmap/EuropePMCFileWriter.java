package com.lanvonix.mappreprocessor.bibmap;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Writes Europe PMC items as a JSON array that EuropePMCFileReader opens.
 */
public class EuropePMCFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		saveJSONArray(JSONFile, itemObjects, "Europe PMC");
	}
}
