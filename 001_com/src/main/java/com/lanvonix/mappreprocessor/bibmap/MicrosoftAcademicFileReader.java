package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads Microsoft Academic entities from a JSON file or from downloaded data and records which
 * fields appear in at least one document. Fields of study are the database keywords.
 */
public class MicrosoftAcademicFileReader extends JSONFileReader {
	public static final int ABSTRACT_FIELD_INDEX = 0;
	public static final int AFFILIATION_FIELD_INDEX = 1;
	public static final int AUTHOR_FIELD_INDEX = 2;
	public static final int DATABASE_KEYWORDS_FIELD_INDEX = 3;
	public static final int PUBLICATION_YEAR_FIELD_INDEX = 4;
	public static final int REFERENCE_FIELD_INDEX = 5;
	public static final int SOURCE_FIELD_INDEX = 6;
	public static final int TIMES_CITED_FIELD_INDEX = 7;
	public static final int TITLE_FIELD_INDEX = 8;

	public MicrosoftAcademicFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);

		hasField = new boolean[9];
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "Microsoft Academic", this::readJSONData);
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "Microsoft Academic", this::readJSONData);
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

	private void readJSONData(JSONArray itemObjects) throws IOException {
		if (itemObjects == null || itemObjects.length() == 0) {
			throw new IOException("Invalid JSON data format.");
		}

		for (int i = 0; i < itemObjects.length(); i++) {
			Document document = parseEntity(itemObjects.getJSONObject(i));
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

	private Document parseEntity(JSONObject entity) throws IOException {
		// the entity id is the document id and the key references are matched on
		if (!entity.has("Id")) {
			throw new IOException("Invalid JSON data format.");
		}
		Document document = new Document();
		document.id = getString(entity, "Id");
		document.matchKey = document.id;

		document.doi = getString(entity, "DOI");
		if (document.doi != null) {
			document.doi = document.doi.toLowerCase();
		}

		// authors (display names), organizations
		JSONArray authorArray = entity.optJSONArray("AA");
		for (int i = 0; (authorArray != null) && (i < authorArray.length()); i++) {
			JSONObject authorObject = authorArray.getJSONObject(i);
			String author = (getString(authorObject, "DAuN") != null) ? getString(authorObject, "DAuN") : getString(authorObject, "AuN");
			if (author != null && !document.authors.contains(author)) {
				document.authors.add(author);
			}
			String organization = (getString(authorObject, "DAfN") != null) ? getString(authorObject, "DAfN") : getString(authorObject, "AfN");
			if (organization != null && !document.organizations.contains(organization)) {
				document.organizations.add(organization);
			}
		}

		if (!parseFieldsForTermMapOnly) {
			// fields of study
			JSONArray fieldArray = entity.optJSONArray("F");
			for (int i = 0; (fieldArray != null) && (i < fieldArray.length()); i++) {
				JSONObject fieldObject = fieldArray.getJSONObject(i);
				String field = (getString(fieldObject, "DFN") != null) ? getString(fieldObject, "DFN") : getString(fieldObject, "FN");
				if (field != null && !document.databaseKeywords.contains(field)) {
					document.databaseKeywords.add(field);
				}
			}

			// references
			JSONArray referenceArray = entity.optJSONArray("RId");
			for (int i = 0; (referenceArray != null) && (i < referenceArray.length()); i++) {
				Reference reference = new Reference();
				reference.matchKey = referenceArray.get(i).toString();
				document.references.add(reference);
			}
		} else if (entity.has("IA")) {
			document.docAbstract = parseInvertedAbstract(entity.getJSONObject("IA"));
		}

		document.title = (getString(entity, "DN") != null) ? getString(entity, "DN") : getString(entity, "Ti");
		if (entity.has("J")) {
			document.source = getString(entity.getJSONObject("J"), "JN");
		}
		if (getString(entity, "VFN") != null) {
			document.source = getString(entity, "VFN");
		}
		document.year = entity.optInt("Y", -1);
		document.volume = getString(entity, "V");
		document.issue = getString(entity, "I");
		document.beginPage = getString(entity, "FP");
		document.endPage = getString(entity, "LP");
		document.nCitations = entity.optInt("CC", 0);

		return document;
	}

	/**
	 * Rebuilds an abstract from its inverted index (word: positions).
	 */
	private static String parseInvertedAbstract(JSONObject invertedAbstract) {
		JSONObject index = invertedAbstract.optJSONObject("InvertedIndex");
		if (index == null) {
			return null;
		}
		ArrayList<String> words = new ArrayList<String>();
		for (String word : index.keySet()) {
			JSONArray positions = index.getJSONArray(word);
			for (int i = 0; i < positions.length(); i++) {
				int position = positions.getInt(i);
				while (words.size() <= position) {
					words.add(null);
				}
				words.set(position, word);
			}
		}
		words.removeIf(word -> word == null);
		return words.isEmpty() ? null : String.join(" ", words);
	}
}
