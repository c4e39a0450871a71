package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Reads Europe PMC JSON from a file or from downloaded data. Europe PMC data has no cited references.
 */
public class EuropePMCFileReader extends JSONFileReader {

	public EuropePMCFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "Europe PMC", item -> EuropePMCFileParser.parseItem(item, parseFieldsForTermMapOnly));
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "Europe PMC", item -> EuropePMCFileParser.parseItem(item, parseFieldsForTermMapOnly));
	}
}
