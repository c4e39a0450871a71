/*
 * Converts one Crossref work JSON object into a Document, taking DOI, authors with affiliations,
 * references, title, abstract, source, year, volume, issue, article number, pages and citation
 * count, with fallback keys for title, source and year. The parseFieldsForTermMapOnly flag divides
 * the work: when true the abstract is parsed and references skipped, when false the reverse.
 * PatternMatcher constants do the text cleanup: parseAbstract strips tags and extra whitespace,
 * and reduceFirstNamesToInitials turns "Family, Given" names into "Family, initials". All methods
 * are static and keep no state between calls.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossrefFileParser {
	/**
	 * Tags become a space rather than nothing, so words on either side of a tag stay apart; the
	 * multiple-space pass then collapses the extra spaces.
	 */
	public static final PatternMatcher CLEAN_PATTERN_XML_TAGS  = new PatternMatcher("<[^>]+>", " ");
	public static final PatternMatcher CLEAN_PATTERN_MULTIPLE_SPACES = new PatternMatcher("\\s+", " ");
	public static final PatternMatcher CLEAN_PATTERN_LEADING_SPACES = new PatternMatcher("^(\\s+)(.*)$", "$2");
	/**
	 * Because (.*) is greedy, (\s+) captures only the final whitespace character, which suffices
	 * since the multiple-space pass runs first and leaves at most one.
	 */
	public static final PatternMatcher CLEAN_PATTERN_TRALING_SPACES = new PatternMatcher("^(.*)(\\s+)$", "$1");
	public static final PatternMatcher CLEAN_PATTERN_LINE_BREAK = new PatternMatcher("[\\r\\n]+", "");
	
	/**
	 * The greedy (.*) makes the split happen at the last comma: in "Smith, John A." group 1 is
	 * "Smith" and group 3 is "John A.".
	 */
	public static final PatternMatcher CLEAN_PATTERN_LAST_NAME = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$1");
	public static final PatternMatcher CLEAN_PATTERN_FIRST_NAMES = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$3");
	/**
	 * Applied in order to the first-name part: "John A." becomes "John A " after dots turn into
	 * spaces, then "J A " after keeping the first letter of each word, then "JA" after spaces and
	 * hyphens are removed; "Jean-Paul" becomes "JP".
	 */
	public static final PatternMatcher[] CLEAN_PATTERN_INITIALS = new PatternMatcher[] {
		// variant: (<first_name>|<variant>) <last_name>
		new PatternMatcher("[(][^\\s()]+[)]", ""),
		
		// abbreviations
		new PatternMatcher("[.]+", " "),
		
		// first characters
		new PatternMatcher("([\\s-]*)([^\\s-])[^\\s-]*", "$1$2"),
		new PatternMatcher("[\\s-]", "")
	};
	
	/**
	 * Case-insensitive match for a name that is exactly "&na;" or "&na;, &na;", the strings built
	 * from a family name of "&na;" alone or with an "&na;" given name.
	 */
	public static final PatternMatcher CONTAINS_PATTERN_ANONYMOUS = new PatternMatcher("^(?i)(&na;|&na;,\\s&na;)$", "");
	
	/**
	 * Parses a Crossref item.
	 * 
	 * @param item  item object
	 * @param parseFieldsForTermMapOnly  true if fields for term map only should be parsed
	 * @return Document object
	 */
	public static Document parseItem(JSONObject item, boolean parseFieldsForTermMapOnly) {
		Document document = null;
		
		// A null item yields a null Document, which CrossrefFileReader skips.
		if (item != null) {
			document = new Document();
			
			// doi
			if (item.has("DOI")) {
				// The DOI is trimmed and lower-cased and also used as matchKey, so documents
				// compare by DOI regardless of letter case.
				document.doi = item.getString("DOI").trim().toLowerCase();
				document.matchKey = document.doi;
			}
			
			// authors, organizations
			if (item.has("author")) {
				ArrayList<String> authors = new ArrayList<String>();
				ArrayList<String> organizations = new ArrayList<String>();
				
				JSONArray authorArray = item.getJSONArray("author");
				for (int i = 0; i < authorArray.length(); i++) {
					JSONObject authorObject = authorArray.getJSONObject(i);
					
					String authorFamily = null;
					if (authorObject.has("family")) {
						authorFamily = authorObject.getString("family").trim();
					}
					
					String authorGiven = null;
					if (authorObject.has("given")) {
						authorGiven = authorObject.getString("given").trim();
					}
					
					// add author names separated by ","
					if (authorFamily != null && authorGiven != null) {
						// "Family, Given" is the layout that reduceFirstNamesToInitials splits on;
						// an author with a given name but no family name is not added.
						authors.add(authorFamily + ", " + authorGiven);  
					} else if (authorFamily != null) {
						authors.add(authorFamily);
					}
						
					// add organizations (affiliations)
					if (authorObject.has("affiliation")) {
						JSONArray affiliationArray = authorObject.getJSONArray("affiliation");
						for (int j = 0; j < affiliationArray.length(); j++) {
							JSONObject affiliationObject = affiliationArray.getJSONObject(j);
							if (affiliationObject.has("name")) {
								String affiliationName = affiliationObject.getString("name").trim();
								// Affiliations are deduplicated by exact string across all authors
								// of the work, keeping the order in which they are first seen.
								if (!organizations.contains(affiliationName)) {
									organizations.add(affiliationName);
								}
							}
						}
					}
				}
				
				// A placeholder is discarded only when it is the sole author; in a longer list it
				// is kept.
				if (authors.size() == 1 && CONTAINS_PATTERN_ANONYMOUS.isMatch(authors.get(0))) {
					authors = new ArrayList<String>();
				}
				
				document.authors = authors;
				document.organizations = organizations;
			}

			// references
			if (!parseFieldsForTermMapOnly) {
				if (item.has("reference")) {
					ArrayList<Reference> references = new ArrayList<Reference>();
					
					JSONArray referenceArray = item.getJSONArray("reference");
					// Each reference element must be a JSON object; otherwise getJSONObject throws
					// JSONException, which propagates to the caller.
					for (int i = 0; i < referenceArray.length(); i++) {
						JSONObject referenceObject = referenceArray.getJSONObject(i);
						
						Reference reference = new Reference();
						
						// reference string
						if (referenceObject.has("unstructured")) {
							reference.referenceString = referenceObject.getString("unstructured").trim();
						}
						
						// first author
						if (referenceObject.has("author")) {
							ArrayList<String> referenceAuthors = new ArrayList<String>();
							
							// Crossref gives one author string per reference, so the list holds at
							// most that single name.
							referenceAuthors.add(referenceObject.getString("author").trim());
							
							reference.authors = referenceAuthors;
						}
						
						// add source
						if (referenceObject.has("journal-title")) {
							// The source is chosen in priority order: journal title, then series
							// title, then volume title.
							reference.source = referenceObject.getString("journal-title").trim();
						} else if (referenceObject.has("series-title")) {
							reference.source = referenceObject.getString("series-title").trim();
						} else if (referenceObject.has("volume-title")) {
							reference.source = referenceObject.getString("volume-title").trim();
						}

						// publication year
						if (referenceObject.has("year")) {
							// The reference year stays a string, unlike the int year stored on the
							// Document.
							reference.year = referenceObject.getString("year").trim();
						}
						
						// volume
						if (referenceObject.has("volume")) {
							reference.volume = referenceObject.getString("volume").trim();
						}
						
						// page
						if (referenceObject.has("first-page")) {
							reference.page = referenceObject.getString("first-page").trim();
						} 
						
						// doi
						if (referenceObject.has("DOI")) {
							reference.doi = referenceObject.getString("DOI").trim().toLowerCase();
						}
						
						// match key
						reference.matchKey = reference.doi;
						// matchKey prefers the DOI and falls back to the lower-cased unstructured
						// text; with neither, it stays null.
						if (reference.matchKey == null && reference.referenceString != null) {
							reference.matchKey = reference.referenceString.toLowerCase();
						}

						references.add(reference);
					}
					
					document.references = references;
				}
			}

			// title
			String title = null;
			if (item.has("title")) {
				JSONArray titleArray = item.getJSONArray("title");
				if (titleArray.length() > 0) {
					// The title comes from the first element of title, else original-title, else
					// short-title; line breaks are deleted rather than replaced, so
					// "Deep\nLearning" becomes "DeepLearning".
					title = CLEAN_PATTERN_LINE_BREAK.replace(titleArray.getString(0));
				}
			} 
			
			if (title == null && item.has("original-title")) {
				JSONArray originalTitleArray = item.getJSONArray("original-title");
				if (originalTitleArray.length() > 0) {
					title = CLEAN_PATTERN_LINE_BREAK.replace(originalTitleArray.getString(0));
				}
			} 

			if (title == null && item.has("short-title")) {
				JSONArray shortTitleArray = item.getJSONArray("short-title");
				if (shortTitleArray.length() > 0) {
					title = CLEAN_PATTERN_LINE_BREAK.replace(shortTitleArray.getString(0));
				}
			}

			document.title = title;
			
			// abstract
			if (parseFieldsForTermMapOnly) {
				if (item.has("abstract")) {
					document.docAbstract = parseAbstract(item.getString("abstract").trim());
				}
			}
			
			// source
			String source = null;
			if (item.has("container-title")) {
				JSONArray containerTitleArray = item.getJSONArray("container-title");
				if (containerTitleArray.length() > 0) {
					// Unlike most other fields, the source is stored without trimming.
					source = containerTitleArray.getString(0); 
				}
			} 
			
			if (source == null && item.has("short-container-title")) {
				JSONArray shortContainerTitleArray = item.getJSONArray("short-container-title");
				if (shortContainerTitleArray.length() > 0) {
					source = shortContainerTitleArray.getString(0); 
				}
			} 
			
			document.source = source;
			
			// publication year
			int pubYear = -1;
			if (item.has("published-print")) {
				JSONObject publishedPrintObject = item.getJSONObject("published-print");
				if (publishedPrintObject.has("date-parts")) {
					// date-parts is a nested array such as [[2019, 5, 3]], so the first number of
					// the first part is the year, 2019; published-print is preferred, then
					// created, then issued.
					pubYear = publishedPrintObject.getJSONArray("date-parts").getJSONArray(0).getInt(0);
				}
			} 
			
			if (pubYear == -1 && item.has("created")) {
				JSONObject createdObject = item.getJSONObject("created");
				if (createdObject.has("date-parts")) {
					pubYear = createdObject.getJSONArray("date-parts").getJSONArray(0).getInt(0);
				}
			} 
			
			if (pubYear == -1 && item.has("issued")) {
				JSONObject issuedObject = item.getJSONObject("issued");
				if (issuedObject.has("date-parts")) {
					pubYear = issuedObject.getJSONArray("date-parts").getJSONArray(0).getInt(0);
				}
			} 
			
			document.year = pubYear;
			
			// volume
			if (item.has("volume")) {
				document.volume = item.getString("volume").trim();
			}
			
			// issue
			if (item.has("issue")) {
				document.issue = item.getString("issue").trim();
			}
			
			// article no
			if (item.has("article-number")) {
				document.artNo = item.getString("article-number").trim();
			}
			
			// begin page
			if (item.has("page")) {
				String page = item.getString("page").trim();
				String beginPage = page;
				String endPage = null;
				
				// split begin and end page
				String[] splittedPage = page.split("-");
				// "123-145" gives begin 123 and end 145; "e1234" or "A-1-5" (one or three parts)
				// leaves the whole string as begin page and end page null.
				if (splittedPage.length == 2) {
					beginPage = splittedPage[0];
					endPage = splittedPage[1];
				}
				
				document.beginPage = beginPage;
				document.endPage = endPage;
			}
			
			// n citations
			if (item.has("is-referenced-by-count")) {
				document.nCitations = item.getInt("is-referenced-by-count");
			}
		}
		
		return document;
	}
	
	/**
	 * Parses a document abstract.
	 * 
	 * @param docAbstract  document abstract
	 * @return parsed document abstract
	 */
	public static String parseAbstract(String docAbstract) {
		// An empty abstract maps to null so the reader does not count it; parseItem always passes
		// a trimmed non-null string.
		if (docAbstract.isEmpty()) {
			return null;
		}
		
		// remove XML tags
		docAbstract = CLEAN_PATTERN_XML_TAGS.replace(docAbstract);
		
		// eliminate multiple spaces
		docAbstract = CLEAN_PATTERN_MULTIPLE_SPACES.replace(docAbstract);
		
		// remove leading spaces
		docAbstract = CLEAN_PATTERN_LEADING_SPACES.replace(docAbstract);
		
		// remove trailing spaces
		docAbstract = CLEAN_PATTERN_TRALING_SPACES.replace(docAbstract);
		
		// remove line breaks
		docAbstract = CLEAN_PATTERN_LINE_BREAK.replace(docAbstract);
		
		return docAbstract;
	}
	
	/**
	 * Reduces first names to initials.
	 * 
	 * @param authorName  author name
	 * @return author name with initials
	 */
	public static String reduceFirstNamesToInitials(String authorName) {
		// An empty name maps to null.
		if (authorName.isEmpty()) {
			return null;
		}
		
		// A name without a comma, such as "Smith", is returned unchanged because no first names
		// can be separated.
		if (!CLEAN_PATTERN_FIRST_NAMES.isMatch(authorName)) {
			return authorName;
		}
		
		String cleanedLastName = CLEAN_PATTERN_LAST_NAME.replace(authorName);
		String cleanedFirstNames = CLEAN_PATTERN_FIRST_NAMES.replace(authorName);
		for (int i = 0; i < CLEAN_PATTERN_INITIALS.length; i++) {
			cleanedFirstNames = CLEAN_PATTERN_INITIALS[i].replace(cleanedFirstNames);
		}
		
		// "Smith, John A." yields "Smith, JA"; a parenthesised variant such as "(JP)" in the first
		// names is dropped first.
		return cleanedLastName + ", " + cleanedFirstNames;
	}
}
