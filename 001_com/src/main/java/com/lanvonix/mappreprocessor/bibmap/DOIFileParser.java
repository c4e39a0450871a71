package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileReadException;
import com.lanvonix.PatternMatcher;

public class DOIFileParser {
	/**
	 * Accepts "10.", a registrant of four or more digits with optional dotted parts, "/", and a
	 * suffix without whitespace, for example "10.1000.5/abc".
	 */
	public static final PatternMatcher VALIDATION_PATTERN_DOI = new PatternMatcher("^10[.][0-9]{4,}(?:[.][0-9]+)*/\\S+$");
	/**
	 * arXiv identifiers also pass: the "arXiv:" prefix in any case, followed by anything. The
	 * error message below describes only the DOI form.
	 */
	public static final PatternMatcher VALIDATION_PATTERN_ARXIV = new PatternMatcher("^[Aa][Rr][Xx][Ii][Vv][:].*$");
	
	/**
	 * Parses a DOI. Throws a FileReadException, if the pattern of the DOI is invalid.
	 * 
	 * @param DOI  Digital Object Identifier (DOI)
	 * @param lineNumber  line number
	 * @return DOI
	 * @throws FileReadException
	 */
	public static String parseDOI(String DOI, int lineNumber) throws FileReadException {
		String cleanedDOI = DOI.trim();
		
		// match pattern (DOI or arXiv)
		if (VALIDATION_PATTERN_DOI.isMatch(cleanedDOI) || VALIDATION_PATTERN_ARXIV.isMatch(cleanedDOI)) {
			return cleanedDOI;
		} else {
			throw new FileReadException("Invalid DOI. A DOI must be of the form 10.prefix/suffix, where prefix consists of 4 or more digits and suffix is a string.", lineNumber);
		}
	}
}
