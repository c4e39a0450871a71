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
 * Searches Europe PMC and appends each returned result (core format) to itemObjects.
 */
public class EuropePMCFileDownloader extends JSONFileCursorDownloader {
	public static final String URI = System.getProperty("lanvonix.europepmc.uri", "https://www.ebi.ac.uk/europepmc/webservices/rest");

	@Override
	public void downloadDOI(String DOI) throws IOException {
		downloadQuery("DOI:\"" + DOI + "\"", 1000, null);
	}

	@Override
	public String downloadQuery(String queryString, int pageSize, String cursor) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("query", queryString);

		return downloadQuery(queryMap, pageSize, cursor);
	}

	@Override
	public String downloadQuery(Map<String, Object> queryString, int pageSize, String cursor) throws IOException {
		try {
			JSONObject responseObject = search(queryString, pageSize, (cursor == null) ? "*" : cursor, "core");
			if (!responseObject.has("resultList") || !responseObject.getJSONObject("resultList").has("result")) {
				throw new IOException("Error while downloading Europe PMC data: Invalid JSON data format.");
			}

			JSONArray resultArray = responseObject.getJSONObject("resultList").getJSONArray("result");
			for (int i = 0; i < resultArray.length(); i++) {
				itemObjects.put(resultArray.get(i));
			}

			// the last page may come without a next cursor
			return responseObject.has("nextCursorMark") ? responseObject.getString("nextCursorMark") : null;
		} catch (JSONException ex) {
			throw new IOException("Error while downloading Europe PMC data: Invalid JSON data format.");
		}
	}

	@Override
	public int getNResultsQuery(String queryString) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("query", queryString);

		return getNResultsQuery(queryMap);
	}

	@Override
	public int getNResultsQuery(Map<String, Object> queryString) throws IOException {
		try {
			JSONObject responseObject = search(queryString, 1, "*", "idlist");
			if (!responseObject.has("hitCount")) {
				throw new IOException("Error while downloading Europe PMC data: Invalid JSON data format.");
			}
			return responseObject.getInt("hitCount");
		} catch (JSONException ex) {
			throw new IOException("Error while downloading Europe PMC data: Invalid JSON data format.");
		}
	}

	private JSONObject search(Map<String, Object> queryString, int pageSize, String cursor, String resultType) throws IOException {
		HttpRequest request = Unirest.get(URI + "/search")
			.header("accept", "application/json")
			.queryString(queryString)
			.queryString("format", "json")
			.queryString("resultType", resultType)
			.queryString("pageSize", pageSize)
			.queryString("cursorMark", cursor);

		return new JSONObject(getTokener(getResponse(request, "Europe PMC")));
	}
}
