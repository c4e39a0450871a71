package com.lanvonix.mappreprocessor.bibmap;

import java.io.IOException;

/**
 * Downloads COCI metadata for DOIs joined by "__" and appends the returned items to itemObjects.
 */
public class COCIFileDownloader extends JSONFileDownloader {
	public static final String URI = System.getProperty("lanvonix.coci.uri", "https://w3id.org/oc/index/coci/api/v1");

	/**
	 * Splits the author and reference strings into arrays and each author into family_name and
	 * given_name, the shape COCIFileParser reads.
	 */
	public static final String QUERY_STRING = "array(\"; \",author).dict(\", \",author,family_name,given_name).array(\"; \",reference)";

	@Override
	public void downloadDOI(String DOI) throws IOException {
		downloadMetadata(URI, QUERY_STRING, DOI, "COCI");
	}
}
