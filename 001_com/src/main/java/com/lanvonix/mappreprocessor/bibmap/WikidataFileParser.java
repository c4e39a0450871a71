package com.lanvonix.mappreprocessor.bibmap;

/**
 * Wikidata items have the shape of COCI items, whose authors are those of OCC items.
 */
public class WikidataFileParser {

	public static String reduceFirstNamesToInitials(String authorName) {
		return OCCFileParser.reduceFirstNamesToInitials(authorName);
	}
}
