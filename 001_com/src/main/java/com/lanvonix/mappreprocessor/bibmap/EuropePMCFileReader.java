package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Reads Europe PMC JSON from a file or from downloaded data and records which fields appear in at
 * least one document. Europe PMC data has no cited references.
 */
public class EuropePMCFileReader extends JSONFileReader {
	public static final int ABSTRACT_FIELD_INDEX = 0;
	public static final int AFFILIATION_FIELD_INDEX = 1;
	public static final int AUTHOR_FIELD_INDEX = 2;
	public static final int AUTHOR_KEYWORDS_FIELD_INDEX = 3;
	public static final int DATABASE_KEYWORDS_FIELD_INDEX = 4;
	public static final int PUBLICATION_YEAR_FIELD_INDEX = 5;
	public static final int SOURCE_FIELD_INDEX = 6;
	public static final int TIMES_CITED_FIELD_INDEX = 7;
	public static final int TITLE_FIELD_INDEX = 8;

	public EuropePMCFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		hasField = new boolean[9];
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "Europe PMC", this::readJSONData);
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "Europe PMC", this::readJSONData);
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
		return false;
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
			Document document = EuropePMCFileParser.parseItem(itemObjects.getJSONObject(i), parseFieldsForTermMapOnly);
			if (document == null) {
				continue;
			}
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
