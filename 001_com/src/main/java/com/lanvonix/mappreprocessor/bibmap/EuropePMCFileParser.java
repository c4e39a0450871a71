package com.lanvonix.mappreprocessor.bibmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one Europe PMC result (core format) into a Document. Authors are written "last name,
 * first names", as in Crossref data.
 */
public class EuropePMCFileParser {

	public static Document parseItem(JSONObject item, boolean parseFieldsForTermMapOnly) {
		Document document = null;

		if (item != null) {
			document = new Document();

			if (item.has("source") && item.has("id")) {
				document.id = JSONFileReader.getString(item, "source") + "/" + JSONFileReader.getString(item, "id");
			}

			// doi
			document.doi = JSONFileReader.getString(item, "doi");
			if (document.doi != null) {
				document.doi = document.doi.toLowerCase();
				document.matchKey = document.doi;
			}

			// authors, organizations
			if (item.has("authorList") && item.getJSONObject("authorList").has("author")) {
				ArrayList<String> authors = new ArrayList<String>();
				ArrayList<String> organizations = new ArrayList<String>();

				JSONArray authorArray = item.getJSONObject("authorList").getJSONArray("author");
				for (int i = 0; i < authorArray.length(); i++) {
					JSONObject authorObject = authorArray.getJSONObject(i);

					String lastName = JSONFileReader.getString(authorObject, "lastName");
					String firstName = JSONFileReader.getString(authorObject, "firstName");
					if (firstName == null) {
						firstName = JSONFileReader.getString(authorObject, "initials");
					}
					if (lastName != null) {
						authors.add((firstName != null) ? lastName + ", " + firstName : lastName);
					}

					if (authorObject.has("authorAffiliationDetailsList")
							&& authorObject.getJSONObject("authorAffiliationDetailsList").has("authorAffiliation")) {
						JSONArray affiliationArray = authorObject.getJSONObject("authorAffiliationDetailsList").getJSONArray("authorAffiliation");
						for (int j = 0; j < affiliationArray.length(); j++) {
							String affiliation = JSONFileReader.getString(affiliationArray.getJSONObject(j), "affiliation");
							if (affiliation != null && !organizations.contains(affiliation)) {
								organizations.add(affiliation);
							}
						}
					}
				}

				if (authors.size() == 1 && CrossrefFileParser.CONTAINS_PATTERN_ANONYMOUS.isMatch(authors.get(0))) {
					authors = new ArrayList<String>();
				}

				document.authors = authors;
				document.organizations = organizations;
			}

			// keywords
			if (!parseFieldsForTermMapOnly) {
				if (item.has("keywordList") && item.getJSONObject("keywordList").has("keyword")) {
					JSONArray keywordArray = item.getJSONObject("keywordList").getJSONArray("keyword");
					for (int i = 0; i < keywordArray.length(); i++) {
						String keyword = keywordArray.getString(i).trim();
						if (!keyword.isEmpty() && !document.authorKeywords.contains(keyword)) {
							document.authorKeywords.add(keyword);
						}
					}
				}

				if (item.has("meshHeadingList") && item.getJSONObject("meshHeadingList").has("meshHeading")) {
					JSONArray meshArray = item.getJSONObject("meshHeadingList").getJSONArray("meshHeading");
					for (int i = 0; i < meshArray.length(); i++) {
						String descriptor = JSONFileReader.getString(meshArray.getJSONObject(i), "descriptorName");
						if (descriptor != null && !document.databaseKeywords.contains(descriptor)) {
							document.databaseKeywords.add(descriptor);
						}
					}
				}
			}

			// title
			String title = JSONFileReader.getString(item, "title");
			if (title != null) {
				document.title = CrossrefFileParser.CLEAN_PATTERN_LINE_BREAK.replace(title);
			}

			// abstract
			if (parseFieldsForTermMapOnly) {
				String docAbstract = JSONFileReader.getString(item, "abstractText");
				if (docAbstract != null) {
					document.docAbstract = CrossrefFileParser.parseAbstract(docAbstract);
				}
			}

			// source, volume, issue
			if (item.has("journalInfo")) {
				JSONObject journalInfoObject = item.getJSONObject("journalInfo");
				if (journalInfoObject.has("journal")) {
					document.source = JSONFileReader.getString(journalInfoObject.getJSONObject("journal"), "title");
				}
				document.volume = JSONFileReader.getString(journalInfoObject, "volume");
				document.issue = JSONFileReader.getString(journalInfoObject, "issue");
			}

			// publication year
			String year = JSONFileReader.getString(item, "pubYear");
			if (year != null && year.matches("^[0-9]+$")) {
				document.year = Integer.parseInt(year);
			}

			// pages
			String page = JSONFileReader.getString(item, "pageInfo");
			if (page != null) {
				String[] splittedPage = page.split("-");
				document.beginPage = (splittedPage.length == 2) ? splittedPage[0] : page;
				document.endPage = (splittedPage.length == 2) ? splittedPage[1] : null;
			}

			// n citations
			document.nCitations = item.optInt("citedByCount", 0);
		}

		return document;
	}

	public static String reduceFirstNamesToInitials(String authorName) {
		return CrossrefFileParser.reduceFirstNamesToInitials(authorName);
	}
}
