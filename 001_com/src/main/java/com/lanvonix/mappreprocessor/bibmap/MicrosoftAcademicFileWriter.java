package com.lanvonix.mappreprocessor.bibmap;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Writes Microsoft Academic items as a JSON array that MicrosoftAcademicFileReader opens.
 */
public class MicrosoftAcademicFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		saveJSONArray(JSONFile, itemObjects, "Microsoft Academic");
	}
}
