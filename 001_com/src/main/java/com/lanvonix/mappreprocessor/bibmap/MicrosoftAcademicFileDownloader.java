package com.lanvonix.mappreprocessor.bibmap;

import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.request.HttpRequest;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates Microsoft Academic query expressions and appends each returned entity to itemObjects.
 * Results are paged by offset.
 */
public class MicrosoftAcademicFileDownloader extends JSONFileAdvancedDownloader {
	public static final String URI = System.getProperty("lanvonix.microsoftacademic.uri", "https://api.labs.cognitive.microsoft.com/academic/v1.0");

	/**
	 * The entity attributes MicrosoftAcademicFileReader reads.
	 */
	public static final String ATTRIBUTES = "Id,Ti,DN,Y,DOI,AA.AuN,AA.DAuN,AA.AfN,AA.DAfN,AA.S,J.JN,VFN,V,I,FP,LP,CC,RId,F.FN,F.DFN,IA";

	private String key;
	private int offset;

	public MicrosoftAcademicFileDownloader(String key) {
		this.key = key;
	}

	@Override
	public void reset() {
		offset = 0;
	}

	@Override
	public void downloadDOI(String DOI) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("expr", "DOI='" + DOI + "'");

		evaluate(queryMap, 1000, 0);
	}

	@Override
	public boolean downloadQuery(String queryString, int pageSize) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("expr", queryString);

		return downloadQuery(queryMap, pageSize);
	}

	@Override
	public boolean downloadQuery(Map<String, Object> queryString, int pageSize) throws IOException {
		int nEntities = evaluate(queryString, pageSize, offset);
		offset += pageSize;

		return nEntities < pageSize;
	}

	@Override
	public int getNResultsQuery(String queryString) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("expr", queryString);

		return getNResultsQuery(queryMap);
	}

	@Override
	public int getNResultsQuery(Map<String, Object> queryString) throws IOException {
		try {
			HttpRequest request = Unirest.get(URI + "/calchistogram")
				.header("accept", "application/json")
				.header("Ocp-Apim-Subscription-Key", key)
				.queryString(queryString)
				.queryString("attributes", "Y")
				.queryString("count", 0);

			JSONObject responseObject = new JSONObject(getTokener(getResponse(request, "Microsoft Academic")));
			if (!responseObject.has("num_entities")) {
				throw new IOException("Error while downloading Microsoft Academic data: Invalid JSON data format.");
			}
			return responseObject.getInt("num_entities");
		} catch (JSONException ex) {
			throw new IOException("Error while downloading Microsoft Academic data: Invalid JSON data format.");
		}
	}

	private int evaluate(Map<String, Object> queryString, int count, int offset) throws IOException {
		try {
			HttpRequest request = Unirest.get(URI + "/evaluate")
				.header("accept", "application/json")
				.header("Ocp-Apim-Subscription-Key", key)
				.queryString(queryString)
				.queryString("count", count)
				.queryString("offset", offset)
				.queryString("attributes", ATTRIBUTES);

			JSONObject responseObject = new JSONObject(getTokener(getResponse(request, "Microsoft Academic")));
			if (!responseObject.has("entities")) {
				throw new IOException("Error while downloading Microsoft Academic data: Invalid JSON data format.");
			}

			JSONArray entityArray = responseObject.getJSONArray("entities");
			for (int i = 0; i < entityArray.length(); i++) {
				itemObjects.put(entityArray.get(i));
			}
			return entityArray.length();
		} catch (JSONException ex) {
			throw new IOException("Error while downloading Microsoft Academic data: Invalid JSON data format.");
		}
	}
}
