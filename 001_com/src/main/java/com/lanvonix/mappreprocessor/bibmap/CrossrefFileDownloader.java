/*
 * Fetches Crossref work records over HTTP with Unirest and appends the returned JSON items to the
 * inherited itemObjects array, either one record by DOI or one page at a time through cursor-based
 * paging. Each request follows the same steps: build a GET, read the response, reject a null
 * response or status 500, parse the raw body as UTF-8 JSON and require a "message" object. The
 * overloads that take a filter string wrap it in a one-entry map and delegate to the map
 * overloads. A caller can get the total hit count from getNResultsQuery, then call downloadQuery
 * repeatedly, passing each returned cursor back in, to gather all pages. Unirest and JSON
 * exceptions are rethrown as IOException with a fixed message.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.HttpRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CrossrefFileDownloader extends JSONFileCursorDownloader {
	/**
	 * Read once when the class loads, so setting the system property later has no effect; without
	 * the property the public Crossref API is used.
	 */
	public static final String URI = System.getProperty("lanvonix.crossref.uri", "https://api.crossref.org");
	/**
	 * Sent as the user-agent header by downloadDOI; the list and count requests below do not set
	 * it.
	 */
	public static final String USER_AGENT = "LanvoNix (https://www.mapping-tool.example; mailto:support@mapping-tool.example)";
	
	@Override
	public void downloadDOI(String DOI) throws IOException {
		try {
			// The DOI fills the {DOI} placeholder in the path, giving the works endpoint followed
			// by that DOI.
			HttpRequest request = Unirest.get(URI + "/works/{DOI}")
				.header("user-agent", USER_AGENT)
				.header("accept", "application/json")
				.routeParam("DOI", DOI);
			
			HttpResponse<String> response = request.asString();
			if (response == null) {
				throw new IOException("Error while downloading Crossref data: Connection problem.");
			} else if (response.getStatus() == 500) {
				throw new IOException("Error while downloading Crossref data: Internal Server Error.");
			}
			
			// get JSON data
			JSONTokener tokener = new JSONTokener(new InputStreamReader(response.getRawBody(), "UTF-8"));
			JSONObject responseObject = new JSONObject(tokener);
			
			if (responseObject == null || !responseObject.has("message")) {
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			// get item
			JSONObject messageObject = responseObject.getJSONObject("message");
			// A single-work response holds the record directly under "message", so it is appended
			// as one item, unlike list responses, which carry an "items" array.
			itemObjects.put(messageObject);
		} catch (UnirestException e) {
			throw new IOException("Error while downloading Crossref data: Connection problem.");
		} catch (JSONException e) {
			throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
		}
	}
	
	@Override
	public String downloadQuery(String queryString, int pageSize, String cursor) throws IOException {
		// The map holds only the filter, which becomes the "filter" URL parameter of the map
		// overload.
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("filter", queryString);
		
		return downloadQuery(queryMap, pageSize, cursor);
	}
	
	@Override
	public int getNResultsQuery(String queryString) throws IOException {
		Map<String, Object> queryMap = new TreeMap<String, Object>();
		queryMap.put("filter", queryString);
		
		return getNResultsQuery(queryMap);
	}
	
	@Override
	public String downloadQuery(Map<String, Object> queryString, int pageSize, String cursor) throws IOException {
		try {
			String nextCursor = null;
			
			// A null cursor means the first page; "*" is the value that starts Crossref cursor
			// paging.
			if (cursor == null) {
				// start cursor
				cursor = "*";
			}
			
			// Every map entry becomes a URL parameter, followed by rows (the page size) and the
			// cursor.
			HttpRequest request = Unirest.get(URI + "/works")
				.header("accept", "application/json")
				.queryString(queryString)
				.queryString("rows", pageSize)
				.queryString("cursor", cursor);
			
			HttpResponse<String> response = request.asString();
			if (response == null) {
				throw new IOException("Error while downloading Crossref data: Connection problem.");
			} else if (response.getStatus() == 500) {
				throw new IOException("Error while downloading Crossref data: Internal Server Error.");
			}
			
			// get JSON data
			JSONTokener tokener = new JSONTokener(new InputStreamReader(response.getRawBody(), "UTF-8"));
			JSONObject responseObject = new JSONObject(tokener);
			
			if (responseObject == null || !responseObject.has("message")) {
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			// get items
			JSONObject messageObject = responseObject.getJSONObject("message");
			if (!messageObject.has("items")) {
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			JSONArray itemsArray = messageObject.getJSONArray("items");
			// Items are appended, not replaced, so repeated calls accumulate all fetched pages in
			// itemObjects.
			for (int i = 0; i < itemsArray.length(); i++) {
				itemObjects.put(itemsArray.get(i));
			}
			
			// get next cursor
			if (!messageObject.has("next-cursor")) {
				// The next cursor is required because the caller passes it back in to get the
				// following page; this method does not decide when paging stops.
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			nextCursor = messageObject.getString("next-cursor");
			
			return nextCursor;
		} catch (UnirestException e) {
			throw new IOException("Error while downloading Crossref data: Connection problem.");
		} catch (JSONException e) {
			throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
		}
	}
	
	@Override
	public int getNResultsQuery(Map<String, Object> queryString) throws IOException {
		int nResults = 0;
		
		try {
			HttpRequest request = Unirest.get(URI + "/works")
				.header("accept", "application/json")
				.queryString(queryString)
				.queryString("rows", 0);
			
			HttpResponse<String> response = request.asString();
			if (response == null) {
				throw new IOException("Error while downloading Crossref data: Connection problem.");
			} else if (response.getStatus() == 500) {
				throw new IOException("Error while downloading Crossref data: Internal Server Error.");
			}
			
			// get JSON data
			JSONTokener tokener = new JSONTokener(new InputStreamReader(response.getRawBody(), "UTF-8"));
			JSONObject responseObject = new JSONObject(tokener);
			
			if (responseObject == null || !responseObject.has("message")) {
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			// get total-results
			JSONObject messageObject = responseObject.getJSONObject("message");
			if (!messageObject.has("total-results")) {
				throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
			}
			
			// A non-numeric total-results makes getInt throw JSONException, which is reported as
			// invalid format.
			nResults = messageObject.getInt("total-results");
			
			return nResults;
		} catch (UnirestException e) {
			throw new IOException("Error while downloading Crossref data: Connection problem.");
		} catch (JSONException e) {
			throw new IOException("Error while downloading Crossref data: Invalid JSON data format.");
		}
	}
}
