package com.lanvonix.mappreprocessor.bibmap;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Turns one COCI item into a Document. COCI items have the fields of OCC items, with the DOI as
 * identifier and the cited DOIs in "reference".
 */
public class COCIFileParser {

	public static Document parseItem(JSONObject item, boolean parseFieldsForTermMapOnly) throws IOException {
		if (item == null) {
			return null;
		}
		if (!item.has("doi")) {
			throw new IOException("Invalid JSON data format.");
		}

		JSONObject OCCItem = new JSONObject(item.toString());
		OCCItem.put("occ_id", item.get("doi"));
		OCCItem.remove("occ_reference");
		if (item.has("reference")) {
			OCCItem.put("occ_reference", item.get("reference"));
		}
		return OCCFileParser.parseItem(OCCItem, parseFieldsForTermMapOnly);
	}

	public static String reduceFirstNamesToInitials(String authorName) {
		return OCCFileParser.reduceFirstNamesToInitials(authorName);
	}
}
