package com.lanvonix.mappreprocessor.bibmap;

import java.io.IOException;

/**
 * Downloads Wikidata metadata for DOIs joined by "__" from the OpenCitations Wikidata API; the
 * items have the shape of COCI items.
 */
public class WikidataFileDownloader extends JSONFileDownloader {
	public static final String URI = System.getProperty("lanvonix.wikidata.uri", "https://w3id.org/oc/wikidata/api/v1");

	@Override
	public void downloadDOI(String DOI) throws IOException {
		downloadMetadata(URI, COCIFileDownloader.QUERY_STRING, DOI, "Wikidata");
	}
}
