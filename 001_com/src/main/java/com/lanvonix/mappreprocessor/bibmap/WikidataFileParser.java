package com.lanvonix.mappreprocessor.bibmap;

/**
 * Wikidata items have the shape of COCI items and are parsed by COCIFileParser.
 */
public class WikidataFileParser {

	public static String reduceFirstNamesToInitials(String authorName) {
		return COCIFileParser.reduceFirstNamesToInitials(authorName);
	}
}
