/*
 * Turns one OCC JSON record into a Document and offers a helper that shortens "Family, Given"
 * author names to initials. parseItem demands occ_id and reads the remaining fields only when
 * present. It normalizes identifiers to trimmed lower case so that document ids and reference keys
 * compare equal, and it skips references when only term-map fields are wanted. Both methods are
 * static and keep no state; the regex constants hold the cleaning rules they apply.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OCCFileParser {

	// ----------------------------------------------------------------
	// InstanceVars
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------

	public static final PatternMatcher CLEAN_PATTERN_LINE_BREAK = new PatternMatcher("[\\r\\n]+", "");
	/**
	 * Greedy group 1 splits at the last comma: "van Dijk, Jan Peter" gives last name "van Dijk"
	 * here and first names "Jan Peter" with the next pattern.
	 */
	public static final PatternMatcher CLEAN_PATTERN_LAST_NAME = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$1");
	public static final PatternMatcher CLEAN_PATTERN_FIRST_NAMES = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$3");

	/**
	 * Applied in order to the first names: "Jan-Peter (JP) A." loses "(JP)", its dots become
	 * spaces, each word shrinks to its first letter giving "J-P  A ", and removing spaces and
	 * hyphens leaves "JPA".
	 */
	public static final PatternMatcher[] CLEAN_PATTERN_INITIALS = { new PatternMatcher("[(][^\\s()]+[)]", ""),
			new PatternMatcher("[.]+", " "), new PatternMatcher("([\\s-]*)([^\\s-])[^\\s-]*", "$1$2"),
			new PatternMatcher("[\\s-]", "") };

	/**
	 * Matches, ignoring case, exactly the literal "&na;" or "&na;, &na;", the latter being what
	 * parseItem builds when family and given names are both "&na;".
	 */
	public static final PatternMatcher CONTAINS_PATTERN_ANONYMOUS = new PatternMatcher("^(?i)(&na;|&na;,\\s&na;)$", "");

	// ----------------------------------------------------------------
	// Constructors/Initializers
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Set-up methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Implementation of JSONFileParser
	// ----------------------------------------------------------------

	public static Document parseItem(JSONObject item, boolean parseFieldsForTermMapOnly) throws IOException {
		// Stays null for a null item, which the reader then skips.
		Document document = null;

		if (item != null) {
			// parse and validate the fields
			document = new Document();

			// OCC ID
			if (item.has("occ_id") == false) {
				// A record without occ_id fails the whole call, and the reader then rejects the
				// entire data set.
				throw new IOException("Invalid JSON data format.");
			} else {
				// The id doubles as matchKey; references below get the same trim and lower-case
				// treatment so they can be matched against these ids.
				document.id = item.getString("occ_id").trim().toLowerCase();
				document.matchKey = document.id;
			}

			// doi
			if (item.has("doi")) {
				document.doi = item.getString("doi").trim().toLowerCase();
			}

			// author list
			if (item.has("author")) {
				ArrayList<String> authors = new ArrayList<String>();
				JSONArray authorArray = item.getJSONArray("author");
				for (int i = 0; i < authorArray.length(); i++) {
					JSONObject authorObject = authorArray.getJSONObject(i);

					// An author is kept only when family_name is present: family and given give
					// "Smith, Ann", family alone gives "Smith", and given alone is dropped.
					String authorFamily = null;
					if (authorObject.has("family_name")) {
						authorFamily = authorObject.getString("family_name").trim();
					}

					String authorGiven = null;
					if (authorObject.has("given_name")) {
						authorGiven = authorObject.getString("given_name").trim();
					}

					// combine the family name and the given names
					if (authorFamily != null && authorGiven != null) {
						authors.add(authorFamily + ", " + authorGiven);
					} else if (authorFamily != null) {
						authors.add(authorFamily);
					}
				}

				// reset the author list if it's to contain a single anonymous author
				if (authors.size() == 1 && CONTAINS_PATTERN_ANONYMOUS.isMatch(authors.get(0))) {
					authors = new ArrayList<String>();
				}
				document.authors = authors;
			}

			// references
			if (parseFieldsForTermMapOnly == false && item.has("occ_reference")) {
				ArrayList<Reference> references = new ArrayList<Reference>();
				JSONArray referenceArray = item.getJSONArray("occ_reference");
				for (int i = 0; i < referenceArray.length(); i++) {
					Reference reference = new Reference();
					reference.matchKey = referenceArray.getString(i).trim().toLowerCase();
					references.add(reference);
				}
				document.references = references;
			}

			// title
			if (item.has("title")) {
				// Line breaks inside the title are removed outright, not replaced by spaces, so
				// "Deep\nlearning" becomes "Deeplearning".
				document.title = CLEAN_PATTERN_LINE_BREAK.replace(item.getString("title").trim());
			}

			// source
			if (item.has("source_title")) {
				document.source = item.getString("source_title").trim();
			}

			// year
			int year = -1;
			// -1 marks an unknown year: "2019 " gives 2019, while "n.d." or "-5" give -1.
			if (item.has("year")) {
				try {
					year = Integer.parseInt(item.getString("year").trim());
					if (year < -1) {
						year = -1;
					}
				} catch (NumberFormatException ex) {
				}
			}
			document.year = year;

			// volume
			if (item.has("volume")) {
				document.volume = item.getString("volume").trim();
			}

			// issue
			if (item.has("issue")) {
				document.issue = item.getString("issue").trim();
			}

			// pages
			if (item.has("page")) {
				String page = item.getString("page").trim();
				String beginPage = page;
				String endPage = null;
				// String.split drops trailing empty parts, so "123-130" gives 123 and 130, while
				// "e1001", "123-" and "1-2-3" keep the whole text as begin page with no end page.
				String[] splittedPage = page.split("-");
				if (splittedPage.length == 2) {
					beginPage = splittedPage[0];
					endPage = splittedPage[1];
				}
				document.beginPage = beginPage;
				document.endPage = endPage;
			}

			// number of citations
			if (item.has("citation_count")) {
				document.nCitations = item.getInt("citation_count");
			}
		}

		return document;
	}

	// ----------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Public methods
	// ----------------------------------------------------------------

	public static String reduceFirstNamesToInitials(String authorName) {
		// Empty input gives null and a name without a comma is returned unchanged; otherwise
		// "Smith, John Ronald" becomes "Smith, JR".
		if (authorName.isEmpty()) {
			return null;
		}
		if (CLEAN_PATTERN_FIRST_NAMES.isMatch(authorName) == false) {
			return authorName;
		}

		String cleanedLastName = CLEAN_PATTERN_LAST_NAME.replace(authorName);
		String cleanedFirstNames = CLEAN_PATTERN_FIRST_NAMES.replace(authorName);
		for (int i = 0; i < CLEAN_PATTERN_INITIALS.length; i++) {
			cleanedFirstNames = CLEAN_PATTERN_INITIALS[i].replace(cleanedFirstNames);
		}
		return cleanedLastName + ", " + cleanedFirstNames;
	}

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
