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

/**
 * Reader of API data: a saved JSON file (openFile) or the item objects of a download
 * (openJSONData).
 */
public abstract class JSONFileReader extends BibliographicFileReader {
	// field flags of the readers that keep the documents with addDocument
	private static final int ABSTRACT_FIELD_INDEX = 0;
	private static final int AFFILIATION_FIELD_INDEX = 1;
	private static final int AUTHOR_FIELD_INDEX = 2;
	private static final int AUTHOR_KEYWORDS_FIELD_INDEX = 3;
	private static final int DATABASE_KEYWORDS_FIELD_INDEX = 4;
	private static final int PUBLICATION_YEAR_FIELD_INDEX = 5;
	private static final int REFERENCE_FIELD_INDEX = 6;
	private static final int SOURCE_FIELD_INDEX = 7;
	private static final int TIMES_CITED_FIELD_INDEX = 8;
	private static final int TITLE_FIELD_INDEX = 9;

	public JSONFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		hasField = new boolean[10];
	}

	public abstract void openJSONData(JSONArray itemObjects) throws IOException;

	/**
	 * Turns one item object into a document (null to skip it).
	 */
	protected interface ItemParser {
		Document parseItem(JSONObject item) throws IOException;
	}

	/**
	 * Opens a file that holds a JSON array of item objects, as JSONFileWriter.saveJSONArray writes it.
	 */
	protected void openJSONArrayFile(File JSONFile, String dataSourceLabel, ItemParser parser) throws IOException {
		BufferedReader reader = null;

		try {
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(JSONFile.toURI()));
			if (!fileSettings.isUserDefinedCharset()) {
				fileSettings.setCharset(charset);
			} else {
				charset = fileSettings.getCharset();
			}

			reader = new BufferedReader(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));
			String firstLine = reader.readLine();
			reader.close();
			if (firstLine == null) {
				throw new FileReadException("File is empty.");
			}

			JSONTokener tokener = new JSONTokener(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));
			readItems(new JSONArray(tokener), parser);
		} catch (Exception ex) {
			if (ex instanceof FileReadException && ((FileReadException) ex).getLineNumber() != -1) {
				throw new IOException("Error while reading " + dataSourceLabel + " JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName())
						+ "' (line " + ((FileReadException) ex).getLineNumber() + "): " + ex.getMessage());
			} else {
				throw new IOException("Error while reading " + dataSourceLabel + " JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName())
						+ "': " + ex.getMessage());
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Reads downloaded item objects, which the downloaders decode as UTF-8.
	 */
	protected void openJSONArrayData(JSONArray itemObjects, String dataSourceLabel, ItemParser parser) throws IOException {
		try {
			fileSettings.setCharset(Charset.forName("UTF-8"));
			readItems(itemObjects, parser);
		} catch (Exception ex) {
			throw new IOException("Error while processing " + dataSourceLabel + " data: " + ex.getMessage());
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
		return hasField(AUTHOR_KEYWORDS_FIELD_INDEX);
	}

	@Override
	public boolean hasDatabaseKeywordsField() {
		return hasField(DATABASE_KEYWORDS_FIELD_INDEX);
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

	/**
	 * Returns the trimmed text of a field, or null if the field is absent, null or empty.
	 */
	protected static String getString(JSONObject object, String key) {
		if (!object.has(key) || object.isNull(key)) {
			return null;
		}
		String value = object.get(key).toString().trim();
		return value.isEmpty() ? null : value;
	}

	private void readItems(JSONArray itemObjects, ItemParser parser) throws IOException {
		// as in the other readers, no items is an error
		if (itemObjects == null || itemObjects.length() == 0) {
			throw new IOException("Invalid JSON data format.");
		}

		for (int i = 0; i < itemObjects.length(); i++) {
			Document document = parser.parseItem(itemObjects.getJSONObject(i));
			if (document != null) {
				addDocument(document);
			}
		}
	}

	/**
	 * Keeps a document and records the fields it has; a field counts when one document has it.
	 */
	private void addDocument(Document document) {
		documents.addDocument(document);

		if (document.docAbstract != null) {
			hasField[ABSTRACT_FIELD_INDEX] = true;
			nDocumentsWithAbstract++;
		}
		if (!document.organizations.isEmpty()) {
			hasField[AFFILIATION_FIELD_INDEX] = true;
		}
		if (!document.authors.isEmpty()) {
			hasField[AUTHOR_FIELD_INDEX] = true;
		}
		if (!document.authorKeywords.isEmpty()) {
			hasField[AUTHOR_KEYWORDS_FIELD_INDEX] = true;
		}
		if (!document.databaseKeywords.isEmpty()) {
			hasField[DATABASE_KEYWORDS_FIELD_INDEX] = true;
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
		if (document.nCitations > 0) {
			hasField[TIMES_CITED_FIELD_INDEX] = true;
		}
		if (document.title != null) {
			hasField[TITLE_FIELD_INDEX] = true;
		}
	}
}
