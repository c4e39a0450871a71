/*
 * Downloads the OCC metadata records for one DOI over HTTP and appends each record to the
 * inherited itemObjects array. The request URL joins URI, which a system property can override,
 * the DOI as a path segment, and QUERY_STRING URL-encoded as the json parameter. The response body
 * is read as UTF-8 and must be a JSON array. Connection errors, a 500 status and malformed JSON
 * all surface as an IOException with a fixed message. Repeated calls keep appending, so items from
 * several DOIs gather in the same array.
 */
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

public class OCCFileDownloader extends JSONFileDownloader {

	// ----------------------------------------------------------------
	// InstanceVars
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------

	public static final String URI = System.getProperty("lanvonix.occ.uri", "https://w3id.org/oc/api/v1");

	/**
	 * Sent with each request as the json parameter; its quotes, commas, semicolons and spaces are
	 * why the request encodes it before appending it to the URL.
	 */
	public static final String QUERY_STRING = "array(\"; \",author).dict(\", \",author,family_name,given_name)"
			+ ".array(\"; \",doi_reference).array(\"; \",occ_reference)";

	// ----------------------------------------------------------------
	// Constructors/Initializers
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Set-up methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Implementation of JSONFileDownloader
	// ----------------------------------------------------------------

	@Override
	public void downloadDOI(String DOI) throws IOException {
		try {
			// URLEncoder uses form encoding, which turns each space into '+', so those are
			// rewritten to %20; the DOI goes in through routeParam, which fills the {DOI}
			// placeholder.
			HttpRequest request = Unirest.get(URI + "/metadata/{DOI}?json="
					+ URLEncoder.encode(QUERY_STRING, "UTF-8").replace("+", "%20")).header("accept", "application/json")
					.routeParam("DOI", DOI);

			// Unirest has not connected
			HttpResponse<String> response = request.asString();
			if (response == null) {
				throw new IOException("Error while downloading OCC data: Connection problem.");
			}

			// a problem occurred on the server side
			if (response.getStatus() == 500) {
				// Only status 500 is turned into an error here; any other status continues to
				// parsing, where a body that is not a JSON array raises JSONException.
				throw new IOException("Error while downloading OCC data: Internal Server Error.");
			}

			// open UTF-8 input stream
			JSONTokener tokener = new JSONTokener(new InputStreamReader(response.getRawBody(), "UTF-8"));
			JSONArray itemsArray = new JSONArray(tokener);

			// add the items
			for (int i = 0; i < itemsArray.length(); i++) {
				// Items are appended without checking for duplicates, so fetching the same DOI
				// twice adds its records twice.
				itemObjects.put(itemsArray.get(i));
			}
		} catch (UnirestException ex) {
			// The Unirest and JSON exceptions are replaced by IOExceptions carrying only a fixed
			// message; their own detail is not passed on.
			throw new IOException("Error while downloading OCC data: Connection problem.");
		} catch (JSONException ex) {
			throw new IOException("Error while downloading OCC data: Invalid JSON data format.");
		}
	}

	// ----------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Public methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Protected methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Inner classes
	// ----------------------------------------------------------------
}
