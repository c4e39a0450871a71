package com.lanvonix.mappreprocessor.bibmap;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.request.HttpRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the Semantic Scholar paper of a DOI and appends it to itemObjects. A DOI the API does
 * not know adds nothing.
 */
public class SemanticScholarFileDownloader extends JSONFileDownloader {
	public static final String URI = System.getProperty("lanvonix.semanticscholar.uri", "https://api.semanticscholar.org");

	@Override
	public void downloadDOI(String DOI) throws IOException {
		try {
			HttpRequest request = Unirest.get(URI + "/v1/paper/{DOI}")
				.header("accept", "application/json")
				.routeParam("DOI", DOI);

			HttpResponse<String> response = getResponse(request, "Semantic Scholar");
			if (response.getStatus() == 404) {
				return;
			}

			itemObjects.put(new JSONObject(getTokener(response)));
		} catch (JSONException ex) {
			throw new IOException("Error while downloading Semantic Scholar data: Invalid JSON data format.");
		}
	}
}
