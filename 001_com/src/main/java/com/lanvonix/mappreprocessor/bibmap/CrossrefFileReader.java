/*
 * Loads Crossref work-list JSON, either from a file or from an item array already downloaded,
 * parses each item into a Document through CrossrefFileParser and adds it to the inherited
 * document collection. While doing so it sets hasField flags for the kinds of data at least one
 * document carries and counts documents with abstracts and with references. The field query
 * methods only read those flags, so they give meaningful answers only after openFile or
 * openJSONData has run; author and database keywords are always reported absent. The index
 * constants name the eight slots of hasField.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CrossrefFileReader extends JSONFileReader {
	public static final int ABSTRACT_FIELD_INDEX = 0;
	public static final int AFFILIATION_FIELD_INDEX = 1;
	public static final int AUTHOR_FIELD_INDEX = 2;
	public static final int PUBLICATION_YEAR_FIELD_INDEX = 3;
	public static final int REFERENCE_FIELD_INDEX = 4;
	public static final int SOURCE_FIELD_INDEX = 5;
	public static final int TIMES_CITED_FIELD_INDEX = 6;
	public static final int TITLE_FIELD_INDEX = 7;
	
	public CrossrefFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		// One slot for each index constant, 0 to 7; all start false.
		hasField = new boolean[8];
	}
	
	@Override
	public void openFile(File file) throws IOException {
		BufferedReader reader = null;
		
		try {
			// detect charset
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset()) {
				fileSettings.setCharset(charset);
			} else {
				charset = fileSettings.getCharset();
			}
			
			// check crossref json file
			reader = new BufferedReader(
				new CharsetInputStreamReader(FileParser.getInputStream(file.toURI()), charset));
			
			// The first line is read only to reject an empty file; the file is then opened again
			// for the JSON tokenizer.
			String firstLine = reader.readLine();
			
			reader.close();
			
			if (firstLine == null) {
				throw new FileReadException("File is empty.");
			}
			
			// get JSON data
			JSONTokener tokener = new JSONTokener(new CharsetInputStreamReader(FileParser.getInputStream(file.toURI()), charset));
			JSONObject dataObject = new JSONObject(tokener);
			
			// The file must have the work-list layout with message.items, the same layout
			// CrossrefFileWriter produces.
			if (dataObject == null || !dataObject.has("message")) {
				throw new IOException("Invalid JSON data format.");
			}
			
			// get items
			JSONObject messageObject = dataObject.getJSONObject("message");
			if (!messageObject.has("items")) {
				throw new IOException("Invalid JSON data format.");
			}
			
			JSONArray itemObjects = messageObject.getJSONArray("items");
			
			// read JSON data
			readJSONData(itemObjects);
		} catch (Exception e) {
			// Only a FileReadException that carries a line number gets it in the message; every
			// other exception, including JSONException, is reported without one.
			if (e instanceof FileReadException && ((FileReadException) e).getLineNumber() != -1) {
				throw new IOException("Error while reading Crossref JSON file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException) e).getLineNumber() + "): " + e.getMessage());
			} else {
				throw new IOException("Error while reading Crossref JSON file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		try {
			// set charset
			fileSettings.setCharset(Charset.forName("UTF-8"));
			
			// read JSON data
			readJSONData(itemObjects);
		} catch (Exception e) {
			throw new IOException("Error while processing Crossref data: " + e.getMessage());
		}
	}
	
	@Override
	public boolean hasAbstractField() {
		return hasField(ABSTRACT_FIELD_INDEX);
	}

	@Override
	public boolean hasAffiliationsField() {
		return hasField(AFFILIATION_FIELD_INDEX);
	}

	@Override
	public boolean hasAuthorsField() {
		return hasField(AUTHOR_FIELD_INDEX);
	}

	@Override
	public boolean hasAuthorKeywordsField() {
		return false;
	}

	@Override
	public boolean hasDatabaseKeywordsField() {
		return false;
	}

	@Override
	public boolean hasPublicationYearField() {
		return hasField(PUBLICATION_YEAR_FIELD_INDEX);
	}

	@Override
	public boolean hasReferencesField() {
		return hasField(REFERENCE_FIELD_INDEX);
	}

	@Override
	public boolean hasSourceField() {
		return hasField(SOURCE_FIELD_INDEX);
	}

	@Override
	public boolean hasTimesCitedField() {
		return hasField(TIMES_CITED_FIELD_INDEX);
	}

	@Override
	public boolean hasTitleField() {
		return hasField(TITLE_FIELD_INDEX);
	}
	
	private void readJSONData(JSONArray itemObjects) throws IOException {
		// A null or empty array is an error, so an item list without works fails instead of
		// producing an empty document set.
		if (itemObjects == null || itemObjects.length() == 0) {
			throw new IOException("Invalid JSON data format.");
		}
		
		for (int i = 0; i < itemObjects.length(); i++) {
			// parse item
			Document document = CrossrefFileParser.parseItem(itemObjects.getJSONObject(i), parseFieldsForTermMapOnly);
			
			if (document != null) {
				// add document
				documents.addDocument(document);
				
				if (document.docAbstract != null) {
					hasField[ABSTRACT_FIELD_INDEX] = true;
					nDocumentsWithAbstract++;
				}
				
				// These checks call isEmpty directly, so they depend on Document supplying
				// non-null lists for works without authors, affiliations or references.
				if (!document.organizations.isEmpty()) {
					hasField[AFFILIATION_FIELD_INDEX] = true;
				}
				
				if (!document.authors.isEmpty()) {
					hasField[AUTHOR_FIELD_INDEX] = true;
				}
				
				if (document.year != -1) {
					hasField[PUBLICATION_YEAR_FIELD_INDEX] = true;
				}
				
				if (!document.references.isEmpty()) {
					hasField[REFERENCE_FIELD_INDEX] = true;
					nDocumentsWithReferences++;
				}
				
				if (document.source != null) {
					hasField[SOURCE_FIELD_INDEX] = true;
				}
				
				// Citations count as present only when above zero, so a set in which every work
				// has zero citations reports no times-cited field.
				if (document.nCitations > 0) {
					hasField[TIMES_CITED_FIELD_INDEX] = true;
				}
				
				if (document.title != null) {
					hasField[TITLE_FIELD_INDEX] = true;
				}
			}
		}
	}
}
