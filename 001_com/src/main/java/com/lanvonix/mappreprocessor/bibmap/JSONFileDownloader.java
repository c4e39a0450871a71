package com.lanvonix.mappreprocessor.bibmap;

import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.HttpRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Base of the API downloaders. Each download appends the item objects it receives to itemObjects,
 * so successive downloads accumulate.
 */
public abstract class JSONFileDownloader {
	protected JSONArray itemObjects = new JSONArray();

	/**
	 * Downloads the item (or, for APIs that take several DOIs joined by "__", the items) of a DOI.
	 *
	 * @param DOI  Digital Object Identifier (DOI)
	 * @throws IOException
	 */
	public abstract void downloadDOI(String DOI) throws IOException;

	public JSONArray getItemObjects() {
		return itemObjects;
	}

	public int getNItemObjects() {
		return itemObjects.length();
	}

	/**
	 * Sends a request; a missing response or status 500 is an error.
	 */
	protected HttpResponse<String> getResponse(HttpRequest request, String dataSourceLabel) throws IOException {
		HttpResponse<String> response;
		try {
			response = request.asString();
		} catch (UnirestException ex) {
			throw new IOException("Error while downloading " + dataSourceLabel + " data: Connection problem.");
		}
		if (response == null) {
			throw new IOException("Error while downloading " + dataSourceLabel + " data: Connection problem.");
		} else if (response.getStatus() == 500) {
			throw new IOException("Error while downloading " + dataSourceLabel + " data: Internal Server Error.");
		}
		return response;
	}

	protected static JSONTokener getTokener(HttpResponse<String> response) throws IOException {
		return new JSONTokener(new InputStreamReader(response.getRawBody(), "UTF-8"));
	}

	/**
	 * Downloads the metadata of DOIs joined by "__" from an OpenCitations-style API that answers with
	 * a JSON array of items, shaped by the operations in the json parameter.
	 */
	protected void downloadMetadata(String URI, String operations, String DOI, String dataSourceLabel) throws IOException {
		try {
			HttpRequest request = Unirest.get(URI + "/metadata/{DOI}?json=" + URLEncoder.encode(operations, "UTF-8").replace("+", "%20"))
					.header("accept", "application/json")
					.routeParam("DOI", DOI);
			JSONArray itemsArray = new JSONArray(getTokener(getResponse(request, dataSourceLabel)));
			for (int i = 0; i < itemsArray.length(); i++) {
				itemObjects.put(itemsArray.get(i));
			}
		} catch (JSONException ex) {
			throw new IOException("Error while downloading " + dataSourceLabel + " data: Invalid JSON data format.");
		}
	}
}
