package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Reads COCI JSON from a file or from downloaded data and records which fields appear in at least
 * one document.
 */
public class COCIFileReader extends JSONFileReader {
	public static final int AUTHOR_FIELD_INDEX = 0;
	public static final int PUBLICATION_YEAR_FIELD_INDEX = 1;
	public static final int REFERENCE_FIELD_INDEX = 2;
	public static final int SOURCE_FIELD_INDEX = 3;
	public static final int TIMES_CITED_FIELD_INDEX = 4;
	public static final int TITLE_FIELD_INDEX = 5;

	public COCIFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		hasField = new boolean[6];
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "COCI", this::readJSONData);
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "COCI", this::readJSONData);
	}

	@Override
	public boolean hasAbstractField() {
		return false;
	}

	@Override
	public boolean hasAffiliationsField() {
		return false;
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
		if (itemObjects == null || itemObjects.length() == 0) {
			throw new IOException("Invalid JSON data format.");
		}

		for (int i = 0; i < itemObjects.length(); i++) {
			Document document = COCIFileParser.parseItem(itemObjects.getJSONObject(i), parseFieldsForTermMapOnly);
			if (document == null) {
				continue;
			}
			documents.addDocument(document);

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
			if (document.nCitations > 0) {
				hasField[TIMES_CITED_FIELD_INDEX] = true;
			}
			if (document.title != null) {
				hasField[TITLE_FIELD_INDEX] = true;
			}
		}
	}
}
