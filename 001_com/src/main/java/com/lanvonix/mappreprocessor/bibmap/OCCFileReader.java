/*
 * Loads OCC records from a JSON file or from a JSONArray already in memory. Each record becomes a
 * Document through OCCFileParser.parseItem and is added to the inherited document store. While
 * reading, the reader sets a flag for each of six fields that at least one document carries, and
 * the has...Field methods answer from those flags. Flags and documents are only ever added to, so
 * loading twice into one reader accumulates both.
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
import org.json.JSONTokener;

public class OCCFileReader extends JSONFileReader {

	// ----------------------------------------------------------------
	// InstanceVars
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------

	public static final int AUTHOR_FIELD_INDEX = 0;
	/**
	 * Each index names one slot of hasField, which the constructor creates with six slots, so a
	 * seventh field needs both a new index and a larger array.
	 */
	public static final int PUBLICATION_YEAR_FIELD_INDEX = 1;
	public static final int REFERENCE_FIELD_INDEX = 2;
	public static final int SOURCE_FIELD_INDEX = 3;
	public static final int TIMES_CITED_FIELD_INDEX = 4;
	public static final int TITLE_FIELD_INDEX = 5;

	// ----------------------------------------------------------------
	// Constructors/Initializers
	// ----------------------------------------------------------------

	public OCCFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		// initialize field flags
		hasField = new boolean[6];
	}

	// ----------------------------------------------------------------
	// Set-up methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Implementation of JSONFileReader
	// ----------------------------------------------------------------

	@Override
	public void openFile(File JSONFile) throws IOException {
		BufferedReader reader = null;

		// The file is opened three separate times: once to detect the charset, once to check for
		// content and once to parse it.
		try {
			// determine the character encoding of the file
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(JSONFile.toURI()));
			// A charset the user chose is kept in the settings and the streams below decode with
			// it.
			if (fileSettings.isUserDefinedCharset() == false) {
				fileSettings.setCharset(charset);
			} else {
				charset = fileSettings.getCharset();
			}

			// test whether the file has content
			reader = new BufferedReader(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));

			// readLine returns null only for a file with no characters at all; a blank or
			// whitespace-only file passes here and fails later in JSON parsing.
			String firstLine = reader.readLine();
			reader.close();

			// the file is empty
			if (firstLine == null) {
				throw new FileReadException("File is empty.");
			}

			// open input stream with that character encoding
			JSONTokener tokener = new JSONTokener(new CharsetInputStreamReader(FileParser.getInputStream(JSONFile.toURI()), charset));
			// The top-level value must be a JSON array; a file holding a single object fails with
			// a JSONException.
			JSONArray itemObjects = new JSONArray(tokener);

			// read the JSON data
			readJSONData(itemObjects);
		} catch (Exception ex) {
			// Every failure, JSON and parser errors included, leaves as an IOException naming the
			// file; a line number is added only when a FileReadException carries one other than
			// -1.
			if (ex instanceof FileReadException && ((FileReadException) ex).getLineNumber() != -1) {
				throw new IOException(
						"Error while reading OCC JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName()) + "' (line "
								+ ((FileReadException) ex).getLineNumber() + "): " + ex.getMessage());
			} else {
				throw new IOException(
						"Error while reading OCC JSON file '" + FileParser.formatFileNameForErrorMessage(JSONFile.getName()) + "': " + ex.getMessage());
			}
		} finally {
			// Closes the reader when an exception struck before the explicit close; closing a
			// BufferedReader a second time has no effect.
			if (reader != null) {
				reader.close();
			}
		}
	}

	// ----------------------------------------------------------------
	// Implementation of JSONDataReader
	// ----------------------------------------------------------------

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		// The charset is set to UTF-8 even when the user chose another one.
		try {
			// set the character encoding to UTF-8
			fileSettings.setCharset(Charset.forName("UTF-8"));

			// read the JSON data
			readJSONData(itemObjects);
		} catch (Exception ex) {
			throw new IOException("Error while processing OCC data: " + ex.getMessage());
		}
	}

	// ----------------------------------------------------------------
	// Implementation of FileReader
	// ----------------------------------------------------------------

	@Override
	public boolean hasAbstractField() {
		// parseItem reads no abstract, affiliation or keyword fields, so these four queries return
		// false whatever the data holds.
		return false;
	}

	@Override
	public boolean hasAffiliationsField() {
		return false;
	}

	@Override
	public boolean hasAuthorsField() {
		// Each of these reports true once any document set the matching flag in readJSONData.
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

	private void readJSONData(JSONArray itemObjects) throws IOException {
		// An empty array is rejected like a missing one, so data with no records ends in "Invalid
		// JSON data format."
		if (itemObjects == null || itemObjects.length() == 0) {
			throw new IOException("Invalid JSON data format.");
		} else {
			for (int i = 0; i < itemObjects.length(); i++) {
				// parse the item and validate the data
				Document document = OCCFileParser.parseItem(itemObjects.getJSONObject(i), parseFieldsForTermMapOnly);
				// parseItem returns null only for a null item.
				if (document != null) {
					// store item object
					documents.addDocument(document);

					// process authors
					if (document.authors.isEmpty() == false) {
						hasField[AUTHOR_FIELD_INDEX] = true;
					}

					// process year
					if (document.year != -1) {
						hasField[PUBLICATION_YEAR_FIELD_INDEX] = true;
					}

					// process references
					if (document.references.isEmpty() == false) {
						hasField[REFERENCE_FIELD_INDEX] = true;
						// Counts the documents with at least one reference, alongside the field
						// flag.
						nDocumentsWithReferences += 1;
					}

					// source
					if (document.source != null) {
						hasField[SOURCE_FIELD_INDEX] = true;
					}

					// process times cited
					if (document.nCitations > 0) {
						// A citation count of 0 does not set the flag, so data where every count
						// is 0 reports no times-cited field; the year flag likewise ignores the -1
						// placeholder.
						hasField[TIMES_CITED_FIELD_INDEX] = true;
					}

					// process title
					if (document.title != null) {
						hasField[TITLE_FIELD_INDEX] = true;
					}
				}
			}
		}
	}

	// ----------------------------------------------------------------
	// Inner classes
	// ----------------------------------------------------------------
}
