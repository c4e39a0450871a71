/*
 * Static helpers turn the raw text of PubMed fields, each taken by the method named after its
 * field tag, into single strings, a year or lists. An empty input gives null for single values and
 * an empty list for list fields. Lists are split on a semicolon followed by whitespace. AD and MH
 * values pass through ordered chains of regex replacements, and author names can be shortened to
 * initials. None of the methods keep state.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

public class PubMedFileParser {

	// ----------------------------------------------------------------
	// InstanceVars
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------

	public static final PatternMatcher SPLIT_PATTERN_AD = new PatternMatcher(";\\s+");
	/**
	 * All four split patterns need whitespace after the semicolon: "A; B" splits into two entries,
	 * while "A;B" stays one.
	 */
	public static final PatternMatcher SPLIT_PATTERN_FAU = new PatternMatcher(";\\s+");
	public static final PatternMatcher SPLIT_PATTERN_MH = new PatternMatcher(";\\s+");
	public static final PatternMatcher SPLIT_PATTERN_OT = new PatternMatcher(";\\s+");

	public static final PatternMatcher[] CLEAN_PATTERN_AD = { new PatternMatcher("^(.*)(\\s+[Ee]lectronic[ ]address.*?)$", "$1"),
			new PatternMatcher("^(.*)(\\s*[Ee][-]?mail.*?)$", "$1"), new PatternMatcher("^(.*?)(\\s+[A-Za-z0-9+_.-]+@.*)$", "$1"),
			new PatternMatcher("^([A-Za-z0-9]\\s+)(.*)$", "$2"), new PatternMatcher("^(.*)([.;])$", "$1"), new PatternMatcher("\\s+,\\s+", ", "),
			new PatternMatcher("^(.*)([,]*\\s+and)$", "$1"), new PatternMatcher("^(and\\s+)(.*)$", "$2"),
			new PatternMatcher("^[A-Za-z0-9+_.-]+@[A-Za-z0-9+_.-]+$", ""), new PatternMatcher("^and$", "") };

	/**
	 * MH1 replaces everything from a slash up to the next semicolon with that semicolon, MH2 cuts
	 * a slash suffix left on the last term, and MH3 drops asterisks: "Humans;
	 * Neoplasms/genetics/therapy*; Mice/virology" becomes "Humans; Neoplasms; Mice".
	 */
	public static final PatternMatcher CLEAN_PATTERN_MH1 = new PatternMatcher("([\\/])(.+?)([;])", "$3");
	public static final PatternMatcher CLEAN_PATTERN_MH2 = new PatternMatcher("([\\/])(.+?)$", "");
	public static final PatternMatcher CLEAN_PATTERN_MH3 = new PatternMatcher("[*]", "");

	public static final PatternMatcher CLEAN_PATTERN_LAST_NAME = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$1");
	public static final PatternMatcher CLEAN_PATTERN_FIRST_NAMES = new PatternMatcher("^(.*)([,]\\s*)(.*?)$", "$3");

	/**
	 * Like the OCC version but first strips a trailing " Jr" or " Sr", so "Smith, John R Jr"
	 * becomes "Smith, JR".
	 */
	public static final PatternMatcher[] CLEAN_PATTERN_INITIALS = { new PatternMatcher("\\s+(Jr|Sr)$", ""),
			new PatternMatcher("[(][^\\s()]+[)]", ""), new PatternMatcher("[.]+", " "), new PatternMatcher("([\\s-]*)([^\\s-])[^\\s-]*", "$1$2"),
			new PatternMatcher("[\\s-]", "") };

	// ----------------------------------------------------------------
	// Constructors/Initializers
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Set-up methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Implementation of PubMedFileParser
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Public methods
	// ----------------------------------------------------------------

	public static String parseAB(String ab) {
		if (ab.isEmpty()) {
			return null;
		}
		return ab;
	}

	// split and clean affiliations, returning the ones that are not empty
	public static ArrayList<String> parseAD(String ad) {
		// Entries that the cleaning rules empty are left out, so the list can be shorter than the
		// number of split parts.
		if (ad.isEmpty()) {
			return new ArrayList<String>();
		}

		String[] splittedAD = SPLIT_PATTERN_AD.split(ad);

		ArrayList<String> affiliations = new ArrayList<String>();
		for (int i = 0; i < splittedAD.length; i++) {
			String cleanedAD = splittedAD[i];
			for (int j = 0; j < CLEAN_PATTERN_AD.length; j++) {
				cleanedAD = CLEAN_PATTERN_AD[j].replace(cleanedAD);
			}
			if (cleanedAD.isEmpty() == false) {
				affiliations.add(cleanedAD);
			}
		}
		return affiliations;
	}

	public static ArrayList<String> parseFAU(String fau) {
		if (fau.isEmpty()) {
			return new ArrayList<String>();
		}
		// Names are kept exactly as split; no cleaning is applied.
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_FAU.split(fau)));
	}

	public static int parseDP(String dp) {
		int year = -1;
		if (dp.isEmpty() == false) {
			try {
				// The year is the text before the first space: "2019 Mar 15" gives 2019, while
				// "Spring 2019" or a leading space give -1.
				String[] splittedDP = dp.split(" ");
				year = Integer.parseInt(splittedDP[0]);
				if (year < -1) {
					year = -1;
				}
			} catch (NumberFormatException ex) {
			}
		}
		return year;
	}

	public static ArrayList<String> parseMH(String mh) {
		if (mh.isEmpty()) {
			return new ArrayList<String>();
		}

		// The order matters: run first, MH2 would cut from the first slash to the end of the
		// string and lose every later term.
		mh = CLEAN_PATTERN_MH1.replace(mh);
		mh = CLEAN_PATTERN_MH2.replace(mh);
		mh = CLEAN_PATTERN_MH3.replace(mh);

		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_MH.split(mh)));
	}

	public static ArrayList<String> parseOT(String ot) {
		if (ot.isEmpty()) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_OT.split(ot)));
	}

	public static String parsePMID(String pmid) {
		if (pmid.isEmpty()) {
			return null;
		}
		return pmid;
	}

	public static String parseTI(String ti) {
		if (ti.isEmpty()) {
			return null;
		}
		return ti;
	}

	public static String reduceFirstNamesToInitials(String authorName) {
		// Empty input gives null and a name without a comma comes back unchanged.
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
