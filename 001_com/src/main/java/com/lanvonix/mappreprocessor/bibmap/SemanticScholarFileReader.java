package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads Semantic Scholar papers from a JSON file or from downloaded data. Topics are the database
 * keywords.
 */
public class SemanticScholarFileReader extends JSONFileReader {

	public SemanticScholarFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly) {
		super(fileSettings, parseFieldsForTermMapOnly);
	}

	@Override
	public void openFile(File JSONFile) throws IOException {
		openJSONArrayFile(JSONFile, "Semantic Scholar", this::parsePaper);
	}

	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		openJSONArrayData(itemObjects, "Semantic Scholar", this::parsePaper);
	}

	private Document parsePaper(JSONObject paper) throws IOException {
		// the paper id is the document id and the key references are matched on
		if (getString(paper, "paperId") == null) {
			throw new IOException("Invalid JSON data format.");
		}
		Document document = new Document();
		document.id = getString(paper, "paperId");
		document.matchKey = document.id;

		document.doi = getString(paper, "doi");
		if (document.doi != null) {
			document.doi = document.doi.toLowerCase();
		}

		document.authors = parseAuthors(paper);

		if (!parseFieldsForTermMapOnly) {
			// topics
			JSONArray topicArray = paper.optJSONArray("topics");
			for (int i = 0; (topicArray != null) && (i < topicArray.length()); i++) {
				String topic = getString(topicArray.getJSONObject(i), "topic");
				if (topic != null && !document.databaseKeywords.contains(topic)) {
					document.databaseKeywords.add(topic);
				}
			}

			// references; a reference without a paper id is matched on its DOI
			JSONArray referenceArray = paper.optJSONArray("references");
			for (int i = 0; (referenceArray != null) && (i < referenceArray.length()); i++) {
				JSONObject referenceObject = referenceArray.getJSONObject(i);
				Reference reference = new Reference();
				reference.doi = getString(referenceObject, "doi");
				if (reference.doi != null) {
					reference.doi = reference.doi.toLowerCase();
				}
				reference.matchKey = (getString(referenceObject, "paperId") != null) ? getString(referenceObject, "paperId") : reference.doi;
				if (reference.matchKey == null) {
					continue;
				}
				reference.referenceString = getString(referenceObject, "title");
				reference.authors = parseAuthors(referenceObject);
				reference.source = getString(referenceObject, "venue");
				reference.year = getString(referenceObject, "year");
				document.references.add(reference);
			}
		} else {
			String docAbstract = getString(paper, "abstract");
			if (docAbstract != null) {
				document.docAbstract = CrossrefFileParser.parseAbstract(docAbstract);
			}
		}

		document.title = getString(paper, "title");
		document.source = getString(paper, "venue");
		document.year = paper.optInt("year", -1);
		document.nCitations = paper.optInt("citationCount", 0);

		return document;
	}

	private static ArrayList<String> parseAuthors(JSONObject paper) {
		ArrayList<String> authors = new ArrayList<String>();
		JSONArray authorArray = paper.optJSONArray("authors");
		for (int i = 0; (authorArray != null) && (i < authorArray.length()); i++) {
			String author = getString(authorArray.getJSONObject(i), "name");
			if (author != null) {
				authors.add(author);
			}
		}
		return authors;
	}
}
