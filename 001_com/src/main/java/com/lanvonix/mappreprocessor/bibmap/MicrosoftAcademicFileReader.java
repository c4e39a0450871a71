package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads Microsoft Academic entities from a JSON file or from downloaded data. Fields of study are
 * the database keywords.
 */
public class MicrosoftAcademicFileReader extends JSONFileReader {

	public MicrosoftAcademicFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "Microsoft Academic", this::parseEntity);
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "Microsoft Academic", this::parseEntity);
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
