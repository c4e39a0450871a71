package com.lanvonix.mappreprocessor.bibmap;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Writes COCI items as a JSON array that COCIFileReader opens.
 */
public class COCIFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		saveJSONArray(JSONFile, itemObjects, "COCI");
	}
}
