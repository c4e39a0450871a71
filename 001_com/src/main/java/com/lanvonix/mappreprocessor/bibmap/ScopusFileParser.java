/*
 * Reads rows of a delimited bibliographic export and turns each field into a typed, cleaned value.
 * detectDelimiter picks the separator from a line, and parseDelimitedLine splits a row into raw
 * field strings, honouring double-quoted fields. The field parsers then map empty text to null, 0,
 * -1 or an empty list, split multi-valued fields and normalise affiliation countries.
 * parseReferences is the heaviest path. It splits the cited-references field into single
 * citations, applies the static regex constants in a fixed order to pull out authors, year,
 * source, volume, first page, DOI and URL, and gives each citation a key from makeMatchKey. The
 * only shared state is the static final pattern constants, and every method is static.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;

public class ScopusFileParser {
    public static final char[] DELIMITERS = {',', ';', '\t'};                               // the delimiters that can be encountered in a delimited file

	/**
	 * Shape tests used by parseReferences: a run of upper-case letters only, a value with no
	 * digits, any digit anywhere, and a ".," pair. The first two decide whether a volume is folded
	 * back into the source name.
	 */
	public static final PatternMatcher CONTAINS_PATTERN_ONLY_UPPER_CASE = new PatternMatcher("^[A-Z]+$");
	public static final PatternMatcher CONTAINS_PATTERN_ONLY_NON_NUMERIC = new PatternMatcher("^[^0-9]+$");
	public static final PatternMatcher CONTAINS_PATTERN_NUMERIC = new PatternMatcher("[0-9]");
    public static final PatternMatcher CONTAINS_PATTERN_DOT_AND_COMMA = new PatternMatcher("[.][,]");
	
    /**
     * When the part before a "(yyyy)" year ends this way and holds no digits, parseReferences
     * takes that part as the author list as it stands.
     */
    public static final PatternMatcher ENDS_WITH_PATTERN_DOT_AND_COMMA = new PatternMatcher("^(.*)([.][,])$");
    
    /**
     * Matches the whole value "[no author name available]" in any letter case; parseAuthors then
     * returns an empty list.
     */
    public static final PatternMatcher CONTAINS_PATTERN_ANONYMOUS = new PatternMatcher("^(?i)(\\[no author name available\\])$","");
    
    /**
     * Keywords are separated by a semicolon plus at least one whitespace character, so "a;b" with
     * no space stays one keyword.
     */
    public static final PatternMatcher SPLIT_PATTERN_AUTHOR_KEYWORDS = new PatternMatcher(";\\s+");   
    /**
     * Splits authors at ", " only where the comma follows a dot. For example, "Doe J., Roe A.B."
     * gives "Doe J." and "Roe A.B.", while a comma with no dot before it does not split.
     */
    public static final PatternMatcher SPLIT_PATTERN_AUTHORS = new PatternMatcher("(?<=[.])([,]\\s+)");   
    
    /**
     * Affiliations are split at a semicolon followed by whitespace, after
     * CLEAN_PATTERN_AFFILIATIONS1 and CLEAN_PATTERN_AFFILIATIONS2 have turned line breaks into
     * spaces and collapsed whitespace runs.
     */
    public static final PatternMatcher SPLIT_PATTERN_AFFILIATIONS = new PatternMatcher("([;]\\s+)");
	
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS1 = new PatternMatcher("[\\r\\n]"," ");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS2 = new PatternMatcher("\\s{2,}"," ");
	
	/**
	 * The country is taken as the last piece after splitting one affiliation at commas with
	 * optional following whitespace.
	 */
	public static final PatternMatcher SPLIT_PATTERN_AFFILIATIONS_COUNTRY = new PatternMatcher(",\\s*");

	/**
	 * Country cleaning chain, applied in this order by parseAffiliationsCountries: drop one
	 * trailing dot; reduce a piece containing "china" or "canada" (any case) to that word as
	 * written; keep only the text after the last whitespace when the piece has three or more
	 * whitespace runs with text between them; then map a two-letter code followed by five digits
	 * or by five-plus-four digits, a digit-free prefix ending in five digits, or a bare two-letter
	 * code to "United States".
	 */
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY1 = new PatternMatcher("^(.*)([.])$","$1");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY2 = new PatternMatcher("(.*)([Cc][Hh][Ii][Nn][Aa])(.*)","$2");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY3 = new PatternMatcher("(.*)([Cc][Aa][Nn][Aa][Dd][Aa])(.*)","$2");
	/**
	 * Example: "Some City ST 12345" has three gaps, so this keeps "12345", which
	 * CLEAN_PATTERN_AFFILIATIONS_COUNTRY7 then turns into "United States". "New York NY" has only
	 * two gaps and passes through unchanged.
	 */
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY4 = new PatternMatcher("(.*?)(\\s+)(.+)(\\s+)(.+)(\\s+)(.*)","$7");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY5 = new PatternMatcher("^[A-Za-z][A-Za-z]\\s[0-9][0-9][0-9][0-9][0-9][-][0-9][0-9][0-9][0-9]$","United States");	
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY6 = new PatternMatcher("^[A-Za-z][A-Za-z]\\s[0-9][0-9][0-9][0-9][0-9]$","United States");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY7 = new PatternMatcher("^[^0-9]*[0-9][0-9][0-9][0-9][0-9]$","United States");
	public static final PatternMatcher CLEAN_PATTERN_AFFILIATIONS_COUNTRY8 = new PatternMatcher("^[A-Za-z][A-Za-z]$","United States");
    
    /**
     * Same separator rule as the author keywords.
     */
    public static final PatternMatcher SPLIT_PATTERN_INDEX_KEYWORDS = new PatternMatcher(";\\s+");
    
    /**
     * Accepts an author candidate only if it has no digits, parentheses, square brackets, colons
     * or double quotes, and contains a ", X." initial (optionally "Xr." or "Xh."). For example,
     * "Doe, J., Roe, A." passes but "Doe, J., 2001" does not.
     */
    public static final PatternMatcher CONTAINS_PATTERN_REFERENCE_AUTHOR_INITIAL = new PatternMatcher("^([^0-9()\\[\\]:\"]+)([,]\\s[A-Za-z][rh]?[.])([^0-9()\\[\\]:\"]*)$");         
	
    /**
     * Splits the references field into single citations. Besides "; ", it cuts out the markers "
     * (unpublished)", " (private communication)" and " (to be published)" with any trailing
     * semicolons. It also makes zero-width cuts where a new "Surname, X." begins directly after a
     * URL, a closing "(yyyy)", the words "note", " print" or " from", or a ", p. " or ", pp. "
     * page range.
     */
    public static final PatternMatcher SPLIT_PATTERN_REFERENCES = new PatternMatcher("(\\s*;\\s+)|(\\s[(][u][n][p][u][b][l][i][s][h][e][d][)][;]*)|(\\s[(][p][r][i][v][a][t][e][ ][c][o][m][m][u][n][i][c][a][t][i][o][n][)][;]*)|(\\s[(][t][o][ ][b][e][ ][p][u][b][l][i][s][h][e][d][)][;]*)|(((?<=[hH][tT][tT][pP][:][/][/].{1,200}[a-z0-9/)])(?=[A-Z][A-Za-z[-]]+[,][ ][A-Z][.])))|((?<=[1-2][0-9][0-9][0-9][)])(?=[A-Z][A-Za-z[-]]+[,][ ][A-Z][.]))|((?<=note)(?=[A-Z][A-Za-z[-]]+[,][ ][A-Z][.]))|((?<=\\sprint)(?=[A-Z][A-Za-z[-]]+[,][ ][A-Z][.]))|((?<=\\sfrom)(?=[A-Z][A-Za-z[-]]+[,][ ][A-Z][.]))|((?<=[,]\\s[pP]{1,2}[.]\\s[0-9[-]]{1,10})(?=[A-Z][A-Za-z[-]\\s]+[,][ ][A-Z][.]))");                                                                               
	
	// References
	public static final PatternMatcher SPLIT_PATTERN_REFERENCE_YEAR1 = new PatternMatcher("\\s+[(][1-2][0-9][0-9][0-9][)]\\s+");
	/**
	 * SPLIT_PATTERN_REFERENCE_YEAR1 wants the parenthesised year with whitespace on both sides;
	 * this one and YEAR3 want a comma or dot right after ")", and YEAR4 wants the year at the very
	 * start. parseReferences tests them in that order, so a citation holding several forms is
	 * handled by the first that matches.
	 */
	public static final PatternMatcher SPLIT_PATTERN_REFERENCE_YEAR2 = new PatternMatcher("\\s+[(][1-2][0-9][0-9][0-9][)][,]\\s+");
	public static final PatternMatcher SPLIT_PATTERN_REFERENCE_YEAR3 = new PatternMatcher("\\s+[(][1-2][0-9][0-9][0-9][)][.]\\s+");
	public static final PatternMatcher SPLIT_PATTERN_REFERENCE_YEAR4 = new PatternMatcher("^[(][1-2][0-9][0-9][0-9][)]\\s+");	
	
	
	/**
	 * Matches citations with two "(yyyy)" years. $1$2$3 keeps everything before the second year
	 * for author extraction, and $5 keeps what follows it as the source.
	 */
	public static final String REGEX_STRING_REFERENCE_YEAR_IN_PAPER_TITLE = "(.*)(\\s*[(][1-2][0-9][0-9][0-9][)]\\s*)([A-Za-z].*)(\\s*[(][1-2][0-9][0-9][0-9][)]\\s*)([A-Za-z].*)";	     
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_AUTHORS_AND_TITLE = new PatternMatcher(REGEX_STRING_REFERENCE_YEAR_IN_PAPER_TITLE,"$1$2$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE1 = new PatternMatcher(REGEX_STRING_REFERENCE_YEAR_IN_PAPER_TITLE,"$5");
	/**
	 * For a citation that begins with "(yyyy) ", keeps everything after it as the source text.
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE2 = new PatternMatcher("^([(][1-2][0-9][0-9][0-9][)]\\s+)(.*)$","$2");
	
	/**
	 * Splits an author list after an initial (a letter optionally followed by one of h, d, u, a,
	 * j, then a dot) at ", " or ". ", also swallowing a following "& ". For example, "Doe, J.,
	 * Roe, A." becomes "Doe, J." and "Roe, A.".
	 */
	public static final PatternMatcher SPLIT_PATTERN_REFERENCE_AUTHORS = new PatternMatcher("(?<=[.\\s\\-][A-Za-z][HhDdUuAaJj]{0,1}[.])([,.]\\s)(&\\s)?");
	/**
	 * Extracts the four digits of a " (yyyy) " year; the greedy first group pushes the match to
	 * the last such year in the string.
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_YEAR = new PatternMatcher("^(.*)(\\s+[(])([1-2][0-9][0-9][0-9])([)]\\s+)(.*)$","$3");
	
	/**
	 * Keeps the leading author list as group 2. An optional "http...," prefix is dropped, then the
	 * greedy digit- and colon-free run reaches the last initial followed by a comma, or by a space
	 * before "(". For example, "Doe, J., Roe, A., A title" gives "Doe, J., Roe, A.,".
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_AUTHORS1 = new PatternMatcher("^([Hh][Tt][Tt][Pp][^\\s]*[,]\\s)?([^:0-9]*[.\\s\\-][A-Za-z][HhDdUuAaJj]{0,1}[.](([,])|(\\s(?=[(]))))(.*)$","$2");
	/**
	 * Removes one trailing comma or whitespace character, so "Doe, J., Roe, A.," ends with "A.".
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_AUTHORS2 = new PatternMatcher("^(.*)([,\\s])$","$1");
	/**
	 * Removes the space after an initial, so "Doe J. A." becomes "Doe J.A."; \b makes the initial
	 * start a word.
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_AUTHOR = new PatternMatcher("(\\b[A-Za-z][HhDdUuAaJj]{0,1}[.])(\\s)","$1");
	
	// DOI 
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_DOI = new PatternMatcher("^(.*)([1][0][.][0-9][0-9][0-9][0-9]/[0-9a-zA-z./[-]/%]{5,})(.*)$","$2");	
	
	// URL
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_URL = new PatternMatcher("^(.*)([Hh][Tt][Tt][Pp][Ss]{0,1}[:][/][/][0-9a-zA-z./[-]/%?=&:\\s]{8,})(.*)$","$2");	
	
	// Source
	
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_0 = "^(.*)([,]\\s+[,]\\s+)(.*)$";
	/**
	 * The source forms below are tried in this order by parseReferences. Form 0 is an empty field
	 * (", , "), and the source is the text before it.
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_0_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_0,"$1");
	
	/**
	 * Form 1 is "Name, VOL (ISSUE), p. PAGE" or "pp.". For example, "J Test, 12 (3), pp. 45-67"
	 * gives source "J Test", volume "12", issue "3" and first page "45", the page stopping at the
	 * hyphen.
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_1 = "^(.*)([,]\\s)([A-Za-z0-9[-]\\s]+)(\\s[(])([A-Za-z0-9[-]\\s[.]]+)([)][,]\\s[p]{1,2}[.]\\s)([A-Za-z0-9]+)(.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_1,"$1");	
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_VOLUME = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_1,"$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_ISSUE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_1,"$5");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_BEGIN_PAGE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_1,"$7");
	
	/**
	 * Form 2 is "Name, VOL, pp. PAGE", with optional parentheses around the volume. For example,
	 * "J Test, 412, pp. 33-38" gives "J Test", "412" and "33".
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_2 = "^(.*)([,]\\s[(]?)([A-Za-z0-9[-]\\s[.]]+)([)]?[,]\\s[p]{1,2}[.]\\s)([A-Za-z0-9]+)(.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_2,"$1");	
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_VOLUME = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_2,"$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_BEGIN_PAGE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_2,"$5");
	
	/**
	 * Form 3 is "Name, Vol. VOL, p. PAGE", with "Vol." in any letter case.
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_3 = "^(.*)([,]\\s[Vv][Oo][Ll][.]\\s)([A-Za-z0-9[-]\\s]+)([,]\\s[p]{1,2}[.]\\s)([A-Za-z0-9]+)(.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_3,"$1");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_VOLUME = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_3,"$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_BEGIN_PAGE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_3,"$5");
	
	/**
	 * Form 4 has only a ", p. " or ", pp. " marker; the text before the last such marker becomes
	 * the source.
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_4 = "^(.*)([,]\\s[p]{1,2}[.]\\s)([A-Za-z0-9]+)(.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_4_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_4,"$1");			
	
	/**
	 * Form 5 is "Name, X (Y)" with no page marker; only the text before ", X (" is kept.
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_5 = "^(.*)([,]\\s)([A-Za-z0-9[-]\\s]+)(\\s[(])([A-Za-z0-9[-]\\s]+)([)].*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_5_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_5,"$1");
		
	// no 6	
	
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_7 = "^(.*)([,]\\s)([A-Za-z0-9[-]\\s]+)([.]\\s[,]\\s)([0-9[(][)]]+)([,]\\s)([A-Za-z0-9]+)([.].*)$"; 
	/**
	 * Form 7 is "Name, VOL. , (ISSUE), PAGE.", where the issue part holds only digits and
	 * parentheses; it yields source, volume and first page.
	 */
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_7,"$1");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_VOLUME = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_7,"$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_BEGIN_PAGE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_7,"$7");
	
	/**
	 * Form 8 is "Name, VOL. , PAGE." with a purely numeric page. For example, "J Test, 12. , 45."
	 * gives "J Test", "12" and "45".
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_8 = "^(.*)([,]\\s)([A-Za-z0-9[-]\\s]+)([.]\\s[,]\\s)([0-9]+)([.].*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_8,"$1");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_VOLUME = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_8,"$3");
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_BEGIN_PAGE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_8,"$5");
	
	/**
	 * Form 9 is "Name, NUMBER. , rest"; only the source is kept.
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_9 = "^(.*)([,]\\s)([0-9]+)([.]\\s[,]\\s)(.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_9_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_9,"$1");
	
	/**
	 * Form 10 is the last pattern: the lazy first group keeps the text before the first ", ".
	 */
	public static final String REGEX_STRING_REFERENCE_SOURCE_STRING_10 = "^(.*?)([,]\\s.*)$";
	public static final PatternMatcher CLEAN_PATTERN_REFERENCE_SOURCE_STRING_10_SOURCE = new PatternMatcher(REGEX_STRING_REFERENCE_SOURCE_STRING_10,"$1");	
    
	
	/**
	 * Every member is static, so an instance holds no state.
	 */
	public ScopusFileParser() {
	}

	/**
	 * Returns the first of comma, semicolon and tab, in that order, that occurs anywhere in the
	 * line, and falls back to comma. A tab-separated line that also contains a comma therefore
	 * yields comma.
	 */
	public static char detectDelimiter(String line) {
        for (int i = 0; i < DELIMITERS.length; i++) {
            if (line.indexOf(DELIMITERS[i]) >= 0) {
                return DELIMITERS[i];
            }
        }
        return DELIMITERS[0];
    }
	
    /**
     * Returns null for a null row and an empty list for a malformed one. An empty row gives one
     * empty field, and a trailing delimiter gives a trailing empty field, e.g. "a,b," gives "a",
     * "b" and "".
     */
    public static ArrayList<String> parseDelimitedLine(String delimitedLine, char delimiter, int lineNumber) {
        if (delimitedLine == null) {
            return null;
        }
        ArrayList<String> parsedLine = new ArrayList();
        
        boolean lineFinished = false;
        int i = 0;
        while (lineFinished == false) {
            // skip white space
            while (i < delimitedLine.length() && delimitedLine.charAt(i) == ' ') {
                i++;
            }
            // check whether the field is empty
            if (i >= delimitedLine.length()) {
                // Reached at the line end or after a trailing delimiter, so the final field exists
                // but is empty.
                parsedLine.add("");
                lineFinished = true;
                continue;
            }
            // For a quoted field, characters are copied until a lone closing quote, and a doubled
            // quote stands for one; a"" followed by b between quotes yields a"b.
            if (delimitedLine.charAt(i) == '"') { // deal with field between quotes
                StringBuilder field = new StringBuilder();
                boolean fieldFinished = false;
                while (fieldFinished == false) {
                    i++;
                    if (i >= delimitedLine.length()) {
                        // The line ended before the closing quote, so the whole row is rejected.
                        return new ArrayList();
                    }
                    if (delimitedLine.charAt(i) == '"') {
                        i++;
                        // The index has already moved past the quote, so a second quote here is an
                        // escaped one and the loop stays inside the field.
                        if (i < delimitedLine.length() && delimitedLine.charAt(i) == '"') {
                            field.append('"');
                        } else {
                            fieldFinished = true;
                        }
                    } else {
                        field.append(delimitedLine.charAt(i));
                    }
                }
                parsedLine.add(field.toString());
                // skip white space 
                while (i < delimitedLine.length() && delimitedLine.charAt(i) == ' ') {
                    i++;
                }
                // check for end of line
                if (i >= delimitedLine.length()) {
                    lineFinished = true;
                    // check for next field
                } else if (delimitedLine.charAt(i) == delimiter) {
                    i++;
                } else {
                    // After a closing quote, only spaces and then the delimiter or the line end
                    // may follow; anything else rejects the row.
                    return new ArrayList();
                }
            } else { // deal with field not between quotes
                int begin = i;
                // end starts one before begin, so a field with no characters, as between two
                // adjacent delimiters, gives substring(begin, begin), the empty string.
                int end = i - 1;
                while (i < delimitedLine.length() && delimitedLine.charAt(i) != delimiter) {
                    if (delimitedLine.charAt(i) == '"') {
                        // A quote inside an unquoted field rejects the row.
                        return new ArrayList();
                    }
                    // end tracks the last non-space character, which trims trailing spaces;
                    // leading spaces were already skipped.
                    if (delimitedLine.charAt(i) != ' ') {
                        end = i;
                    }
                    i++;
                }
                parsedLine.add(delimitedLine.substring(begin, end+1));
                // Stops at the line end; otherwise it steps over the delimiter, and if that was
                // the last character the next pass adds an empty field.
                if (i >= delimitedLine.length()) {
                    lineFinished = true;
                } else {
                    i++;
                }
            }
        }
        return parsedLine;
    }
    
    /**
     * Empty text and "[No abstract available]" in any case both map to null. A null argument
     * throws NullPointerException here, as in every field parser that starts with isEmpty.
     */
    public static String parseAbstract(String docAbstract) {
        if (docAbstract.isEmpty() || docAbstract.equalsIgnoreCase("[No abstract available]")) {
        	return null;
        }
        return docAbstract;
    }
    
    /**
     * Newlines become spaces and whitespace runs collapse before splitting, so an organization
     * broken across lines stays one entry. Empty input gives an empty list.
     */
    public static ArrayList<String> parseAffiliationsOrganizations(String affiliations) {
    	if (affiliations.isEmpty()) {
    		return new ArrayList();
    	}
    	String cleanedAffiliations = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS1.replace(affiliations);
		cleanedAffiliations = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS2.replace(cleanedAffiliations);
		return new ArrayList(Arrays.asList(ScopusFileParser.SPLIT_PATTERN_AFFILIATIONS.split(cleanedAffiliations)));
    }
    
    /**
     * Each affiliation contributes its last comma-separated piece, run through the country chain;
     * duplicates are dropped, keeping first-seen order. For example, "Dept A, Univ B, XY 12345;
     * Lab C, Toronto, Canada." gives "United States" and then "Canada".
     */
    public static ArrayList<String> parseAffiliationsCountries(String affiliations) {
    	if (affiliations.isEmpty()) {
    		return new ArrayList();
    	}
    	String cleanedAffiliations = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS1.replace(affiliations);
		cleanedAffiliations = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS2.replace(cleanedAffiliations);
		String[] splittedAffifilation = ScopusFileParser.SPLIT_PATTERN_AFFILIATIONS.split(cleanedAffiliations);
		ArrayList<String> countries = new ArrayList();
		for (int i = 0; i < splittedAffifilation.length; i++) {
    		String[] organization = ScopusFileParser.SPLIT_PATTERN_AFFILIATIONS_COUNTRY.split(splittedAffifilation[i]);
    		String country = organization[organization.length - 1];
    		country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY1.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY2.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY3.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY4.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY5.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY6.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY7.replace(country);
			country = ScopusFileParser.CLEAN_PATTERN_AFFILIATIONS_COUNTRY8.replace(country);
			if (!countries.contains(country)) {
				countries.add(country);
			}
    	}
		return countries;
    }
    
    /**
     * Empty becomes null, and any other text, whitespace included, is returned as is. parseEID,
     * parseIssue, parsePageStart, parsePageEnd, parseSourceTitle, parseTitle and parseVolume
     * follow the same rule.
     */
    public static String parseArtNo(String artNo) {
    	if (artNo.isEmpty()) {
    		return null;
    	}
    	return artNo;
    }
    
    /**
     * Empty input gives an empty list rather than a list holding one empty string.
     */
    public static ArrayList<String> parseAuthorKeywords(String authorKeywords) {
    	if (authorKeywords.isEmpty()) {
    		return new ArrayList();
    	} 
    	return new ArrayList(Arrays.asList(ScopusFileParser.SPLIT_PATTERN_AUTHOR_KEYWORDS.split(authorKeywords)));
    }
    
    /**
     * The anonymous placeholder and empty input both give an empty list.
     */
    public static ArrayList<String> parseAuthors(String authors) {
    	if (authors.isEmpty() || ScopusFileParser.CONTAINS_PATTERN_ANONYMOUS.isMatch(authors)) {
    		return new ArrayList();
    	} 
    	return new ArrayList(Arrays.asList(ScopusFileParser.SPLIT_PATTERN_AUTHORS.split(authors)));
    }
    
    /**
     * Empty or non-integer text, such as "12a" or " 5" with its leading space, gives 0 rather than
     * an exception.
     */
    public static int parseCitedBy(String citedBy) {
    	int nCitations = 0;
    	if (!citedBy.isEmpty()) {
    		try {
    			nCitations = Integer.parseInt(citedBy);
    		}
    		catch (NumberFormatException e) {
    			
    		}
    	}
    	return nCitations;
    }
    
    /**
     * Lower-cased, as are the DOIs extracted in parseReferences, so both are compared in one
     * letter case.
     */
    public static String parseDOI(String doi) {
    	if (doi.isEmpty()) {
    		return null;
    	}
    	return doi.toLowerCase();
    }
    
    public static String parseEID(String eid) {
    	if (eid.isEmpty()) {
    		return null;
    	}
    	return eid;
    }
    
    public static ArrayList<String> parseIndexKeywords(String indexKeywords) {
    	if (indexKeywords.isEmpty()) {
    		return new ArrayList();
    	} 
    	return new ArrayList(Arrays.asList(ScopusFileParser.SPLIT_PATTERN_INDEX_KEYWORDS.split(indexKeywords)));
    }
    
    public static String parseIssue(String issue) {
    	if (issue.isEmpty()) {
    		return null;
    	}
    	return issue;
    }
    
    public static String parsePageStart(String pageStart) {
    	if (pageStart.isEmpty()) {
    		return null;
    	}
    	return pageStart;
    }
    
    public static String parsePageEnd(String pageEnd) {
    	if (pageEnd.isEmpty()) {
    		return null;
    	}
    	return pageEnd;
    }    
    
    public static String parseSourceTitle(String sourceTitle) {
    	if (sourceTitle.isEmpty()) {
    		return null;
    	}
    	return sourceTitle;
    }
    
    public static String parseTitle(String title) {
    	if (title.isEmpty()) {
    		return null;
    	}
    	return title;
    }
    
    public static String parseVolume(String volume) {
    	if (volume.isEmpty()) {
    		return null;
    	}
    	return volume;
    }

    /**
     * -1 stands for no year. Empty or non-numeric text gives -1, and any number below -1, e.g.
     * "-5", is raised to -1; 0 and larger values pass unchanged.
     */
    public static int parseYear(String year) {
    	int pubYear = -1;
    	if (!year.isEmpty()) {
    		try {
    			pubYear = Integer.parseInt(year);
    			if (pubYear < -1) {
    				pubYear = -1;
    			}
    		}
    		catch (NumberFormatException e) {
    			
    		}
    	}
    	return pubYear;
    }

    /**
     * Returns one Reference per citation longer than 25 characters. Each holds whatever year,
     * authors, source, volume, first page and DOI or URL the pattern chain found, with null for
     * the rest.
     */
    public static ArrayList<Reference> parseReferences(String referencesString) {
    	if (referencesString.isEmpty()) {
    		return new ArrayList();
    	}  
    	// remove diacritics
    	referencesString = Normalizer.normalize(referencesString, Normalizer.Form.NFD);
    	// NFD splits accented letters into a base letter plus a combining mark, and this strips
    	// the marks, e.g. "café" becomes "cafe", so the ASCII letter classes in the patterns can
    	// match.
    	referencesString = referencesString.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    	
    	String[] splittedReferencesString = ScopusFileParser.SPLIT_PATTERN_REFERENCES.split(referencesString);
    	ArrayList<Reference> scopusReferences = new ArrayList();
    	for (int i = 0; i < splittedReferencesString.length; i++) {
    		String referenceString = splittedReferencesString[i];

    		String year = null;
    		String authorsString = null;
    		String sourceString = null;
    		if (ScopusFileParser.SPLIT_PATTERN_REFERENCE_YEAR1.isMatch(referenceString)) {
    			// The year comes from the last " (yyyy) " in the citation, and the citation is
    			// split around every such year.
    			year = ScopusFileParser.CLEAN_PATTERN_REFERENCE_YEAR.replace(referenceString);
        		String[] splittedReferenceString2 = ScopusFileParser.SPLIT_PATTERN_REFERENCE_YEAR1.split(referenceString);
        		if (splittedReferenceString2.length == 2) {
        			// A digit-free part ending ".," is taken as the author list whole. Otherwise
        			// CLEAN_PATTERN_REFERENCE_AUTHORS1 cuts out the leading authors, which
        			// CONTAINS_PATTERN_REFERENCE_AUTHOR_INITIAL must accept or the authors stay
        			// null; the source is kept either way.
        			if (ENDS_WITH_PATTERN_DOT_AND_COMMA.isMatch(splittedReferenceString2[0])) {
        				if (!ScopusFileParser.CONTAINS_PATTERN_NUMERIC.isMatch(splittedReferenceString2[0])) {
        					authorsString = splittedReferenceString2[0];
                			sourceString = splittedReferenceString2[1];
        				} else {
        					String cleanedAuthorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.replace(splittedReferenceString2[0]);
        					if (ScopusFileParser.CONTAINS_PATTERN_REFERENCE_AUTHOR_INITIAL.isMatch(cleanedAuthorsString)) {
        						authorsString = cleanedAuthorsString;
        					}
        					sourceString = splittedReferenceString2[1];
        				}
        			} else {
        				
        				String cleanedAuthorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.replace(splittedReferenceString2[0]);
        				if (ScopusFileParser.CONTAINS_PATTERN_REFERENCE_AUTHOR_INITIAL.isMatch(cleanedAuthorsString)) {
    						authorsString = cleanedAuthorsString;
    					}
        				sourceString = splittedReferenceString2[1];
        			}
        		} else if (splittedReferenceString2.length == 3) {
        			// Three parts mean a second year, treated as part of the title. Unless the
        			// middle part has ".,", the text up to the second year yields the authors and
        			// what follows it the source. Four or more parts yield neither.
        			if (!ScopusFileParser.CONTAINS_PATTERN_DOT_AND_COMMA.isMatch(splittedReferenceString2[1])) {
        				if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS_AND_TITLE.isMatch(referenceString)) {
                			String authorsAndTitleString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS_AND_TITLE.replace(referenceString);
                			authorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.replace(authorsAndTitleString);
                			sourceString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE1.replace(referenceString);
                		}
        			}
        		}
    		} else if  (ScopusFileParser.SPLIT_PATTERN_REFERENCE_YEAR2.isMatch(referenceString)) {   
    			// For a year followed by a comma, only authors are taken, and year and source stay
    			// null. A citation matching only SPLIT_PATTERN_REFERENCE_YEAR3 gets nothing here.
    			if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.isMatch(referenceString)) {
    				authorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.replace(referenceString);
        		}              		
    		} else if  (ScopusFileParser.SPLIT_PATTERN_REFERENCE_YEAR3.isMatch(referenceString)) {   

    		} else if  (ScopusFileParser.SPLIT_PATTERN_REFERENCE_YEAR4.isMatch(referenceString)) {   
    			// For a citation that opens with the year, the rest is the source, with no authors
    			// and no year recorded.
    			sourceString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE2.replace(referenceString);
    		} else {
    			// With no year pattern, only the leading author list is taken.
    			if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.isMatch(referenceString)) {
    				authorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS1.replace(referenceString);
        		}
    		}	
    		
    		ArrayList<String> authors = new ArrayList();
    		if (authorsString != null) {
    			// The trailing comma or space is dropped, the list is split, and initials are
    			// compacted. For example, "Doe J. A., Roe B.," becomes "Doe J.A." and "Roe B.".
    			authorsString = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHORS2.replace(authorsString);
    			String[] splittedAuthorsString = ScopusFileParser.SPLIT_PATTERN_REFERENCE_AUTHORS.split(authorsString);
    			for (int j = 0; j < splittedAuthorsString.length; j++) {
    				if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHOR.isMatch(splittedAuthorsString[j])) {
    					splittedAuthorsString[j] = ScopusFileParser.CLEAN_PATTERN_REFERENCE_AUTHOR.replace(splittedAuthorsString[j]);
    				}  				
    			}	
    			authors = new ArrayList(Arrays.asList(splittedAuthorsString));
    		}
    		
    		String source = null;
    		String volume = null;
    		String beginPage = null;
    		if (sourceString != null) {
    			// Forms 0 to 10 are tried in order, and the first match wins, so a string fitting
    			// several forms gets the earliest one's split.
    			if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_0_SOURCE.isMatch(sourceString)) {
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_0_SOURCE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_SOURCE.isMatch(sourceString)) {
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_SOURCE.replace(sourceString);
    				volume = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_VOLUME.replace(sourceString);
    				beginPage = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_BEGIN_PAGE.replace(sourceString);
    				// A digit-free volume that is not a single all-upper-case word is treated as
    				// part of the name. For example, "Name, Part B (Suppl), pp. 5" ends with
    				// source "Name, Part B (Suppl)", no volume and first page "5".
    				if (ScopusFileParser.CONTAINS_PATTERN_ONLY_NON_NUMERIC.isMatch(volume)) {
    					if (!ScopusFileParser.CONTAINS_PATTERN_ONLY_UPPER_CASE.isMatch(volume)) {
    						String issue = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_1_ISSUE.replace(sourceString);
        					source = source + ", " + volume + " (" + issue + ")";
            				volume = null;
            				issue = null;
    					}
    				}
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_SOURCE.isMatch(sourceString)) {
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_SOURCE.replace(sourceString);
    				volume = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_VOLUME.replace(sourceString);
    				beginPage = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_2_BEGIN_PAGE.replace(sourceString);
    				// Same folding for form 2, without the upper-case exception, so "Name, B, pp.
    				// 5" gives source "Name, B".
    				if (ScopusFileParser.CONTAINS_PATTERN_ONLY_NON_NUMERIC.isMatch(volume)) {
    					source = source + ", " + volume;
        				volume = null;
    				}
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_SOURCE.replace(sourceString);
    				volume = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_VOLUME.replace(sourceString);
    				beginPage = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_3_BEGIN_PAGE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_4_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_4_SOURCE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_5_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_5_SOURCE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_SOURCE.replace(sourceString);
    				volume = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_VOLUME.replace(sourceString);
    				beginPage = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_7_BEGIN_PAGE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_SOURCE.replace(sourceString);
    				volume = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_VOLUME.replace(sourceString);
    				beginPage = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_8_BEGIN_PAGE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_9_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_9_SOURCE.replace(sourceString);
    			} else if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_10_SOURCE.isMatch(sourceString)) {        				
    				source = ScopusFileParser.CLEAN_PATTERN_REFERENCE_SOURCE_STRING_10_SOURCE.replace(sourceString);
    			} else {
    				// When no form matched, the whole source text is kept.
    				source = sourceString;
    			}
    		}
    		
    		// DOI 
    		String doi = null;
    		// The DOI is searched in the whole citation, not just the source: "10." plus four
    		// digits, a slash and at least five more characters.
    		if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_DOI.isMatch(referenceString)) {
    			doi = ScopusFileParser.CLEAN_PATTERN_REFERENCE_DOI.replace(referenceString);
    			doi = doi.toLowerCase().trim();
    		} 
    		
    		String url = null;
    		// A URL is recorded only when no DOI was found, so a Reference carries at most one of
    		// the two.
    		if (doi == null) {
    			if (ScopusFileParser.CLEAN_PATTERN_REFERENCE_URL.isMatch(referenceString)) {
    				url = ScopusFileParser.CLEAN_PATTERN_REFERENCE_URL.replace(referenceString);
    			}
    		}
    		
    		if (referenceString.length() > 25) {
    			String firstAuthor = null;
    			if (!authors.isEmpty()) {
    				firstAuthor = authors.get(0);
    			}
    			// The key prefers makeMatchKey's result, then the DOI, then the lower-cased,
    			// trimmed citation text, so every kept Reference has a non-null key. artNo is
    			// passed as null, so the article-number branch is never used from here.
    			String matchKey = makeMatchKey(firstAuthor, year, source, volume, beginPage, null);
    			if (matchKey == null) {
    				matchKey = doi;
    			}
    			if (matchKey == null) {
    				matchKey = referenceString.toLowerCase().trim();
    			}
	    		Reference scopusReference = new Reference();
	    		scopusReference.referenceString = referenceString;
	    		scopusReference.authors = authors;
	    		scopusReference.source = source;
	    		scopusReference.year = year;
	    		scopusReference.volume = volume;
	    		scopusReference.page = beginPage;
	    		scopusReference.url = url;
	    		scopusReference.doi = doi;
	    		scopusReference.matchKey = matchKey;
	    		scopusReferences.add(scopusReference);
    		}
    	}
    	return scopusReferences;
    }
    
    /**
     * Builds "author_year" plus volume and page, or volume and article number, or a
     * three-character source prefix and an optional page. It returns null with no author or year,
     * when the author has no letters, or when none of these combinations exists, such as a volume
     * with neither page nor article number, or neither source nor volume.
     */
    public static String makeMatchKey(String firstAuthor, String year, String source, String volume, String beginPage, String artNo) {
    	if (firstAuthor == null || year == null) {
    		return null;
    	}
    	// Splits the name at ", " or at a single space that follows a non-comma and precedes an
    	// initial "X.". For example, "Doe J.A." gives "Doe" and "J.A.", and "van der Berg J."
    	// gives "van der Berg" and "J.".
    	String[] splittedFirstAuthor = firstAuthor.split("([,]\\s)|((?<=[^,]))([ ])(?=[A-Za-z][.])");
    	String author = null;
    	if (splittedFirstAuthor.length > 1) {
    		StringBuilder authorBuilder = new StringBuilder();
			for (int j = 0; j < splittedFirstAuthor.length - 1; j++) {
				authorBuilder.append(splittedFirstAuthor[j]);
			} 
			// Parts before the last are joined, and the last adds only its first character, so
			// "Doe J.A." becomes "DoeJ" and then "doej". A name with no split is kept whole.
			authorBuilder.append(splittedFirstAuthor[splittedFirstAuthor.length - 1].substring(0, 1));
			author = authorBuilder.toString();
		} else {
			author = firstAuthor;
		}
		// Only letters survive, so hyphens, apostrophes and spaces disappear; if nothing is left,
		// the key is null.
		author = author.toLowerCase().replaceAll("[^a-z]", "");
		if (author.isEmpty()) {
			return null;
		}
		if (source != null) {
			source = source.replaceAll("\\s+", "");
			// The source is reduced to lower-case letters and digits, then cut to three
			// characters, e.g. "Jour. Ab. C" gives "jou". Shorter sources stay whole.
			source = source.toLowerCase().replaceAll("[^a-z0-9]", "");
			if (source.length() > 3) {
				source = source.substring(0, 3);
			}
		}
		if (volume != null) {
			// Volume, page and article number are lower-cased with whitespace removed, so
			// differences in spacing or case do not change the key.
			volume = volume.toLowerCase().replaceAll("\\s+", "");
		}
		if (beginPage != null) {
			beginPage = beginPage.toLowerCase().replaceAll("\\s+", "");
		}
		if (artNo != null) {
			artNo = artNo.toLowerCase().replaceAll("\\s+", "");
		}
		StringBuilder matchKeyBuilder = new StringBuilder(author);
		matchKeyBuilder.append("_" + year);
		// Example: author "Doe J.", year "2001", volume "64" and page "12" give "doej_2001_64_12",
		// ignoring the source. With no volume, source "Jour. Ab. C" and page "12" give
		// "doej_2001_jou_12".
		if (volume != null && beginPage != null) {
			matchKeyBuilder.append("_" +  volume);
			matchKeyBuilder.append("_" +  beginPage);
		} else if (volume != null && artNo != null) {
			matchKeyBuilder.append("_" +  volume);
			matchKeyBuilder.append("_" +  artNo);
		} else if (source != null && volume == null) {
			matchKeyBuilder.append("_" +  source);
			if (beginPage != null) {
				matchKeyBuilder.append("_" +  beginPage);
			}
		} else {
			return null;
		}
		return matchKeyBuilder.toString();
    }
}
