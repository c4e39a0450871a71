package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Reads COCI JSON from a file or from downloaded data.
 */
public class COCIFileReader extends JSONFileReader {

	public COCIFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "COCI", item -> COCIFileParser.parseItem(item, parseFieldsForTermMapOnly));
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "COCI", item -> COCIFileParser.parseItem(item, parseFieldsForTermMapOnly));
	}
}
