package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parser for wos files
 *
 */
public class WOSFileParser {

    /**
     * Possible delimiters for columns; the first one found in a line is used
     */
    public final static char [] DELIMITERS = {'\t', ',', ';'};

    /**
     * Contains a space?
     */
    public final static PatternMatcher CONTAINS_PATTERN_SPACE = new PatternMatcher("\\s");

    /**
     * Contains multiple spaces?
     */
    public final static PatternMatcher CONTAINS_PATTERN_MULTIPLE_SPACES = new PatternMatcher("\\s{2,}");

    /**
     * Does the string contain a dot but no spaces?
     */
    public final static PatternMatcher CONTAINS_PATTERN_DOT_BUT_NO_SPACES = new PatternMatcher("^(?!.*\\s).*[.].*$");

    /**
     * Does the string contain a dot and ends with a capital letter, a space or a dot?
     */
    public final static PatternMatcher CONTAINS_PATTERN_DOT_AND_ENDS_WITH_CAPITAL_LETTER_OR_SPACE_OR_DOT = new PatternMatcher("^.*[.][A-Z\\s[.]]*$");

    /**
     * Does the string contain a dot followed by a dash?
     */
    public final static PatternMatcher CONTAINS_PATTERN_DOT_AND_DASH = new PatternMatcher("[.][-]");

    /**
     * Does the string contain a dash preceded or followed by a space?
     */
    public final static PatternMatcher CONTAINS_PATTERN_SPACE_AND_DASH = new PatternMatcher("([-]\\s)|(\\s[-])");

    /**
     * Does the line begin with a '['?
     */
    public final static PatternMatcher CONTAINS_PATTERN_BEGINS_WITH_BRACKET = new PatternMatcher("^\\[.*$");

    /**
     * Does the string end with a space followed by one to five word characters?
     */
    public final static PatternMatcher CONTAINS_PATTERN_ENDS_WITH_SPACE_AND_AT_MOST_FIVE_CHARACTERS = new PatternMatcher("^(.+)(\\s\\w{1,5})$");

    /**
     * Is the string an anonymous author?
     */
    public final static PatternMatcher CONTAINS_PATTERN_ANONYMOUS = new PatternMatcher("^(?i)(\\[anonymous\\]|anonymous|anon)$", "");

    /**
     * Is the string composed of upper case letters only, and not longer than five letters?
     */
    public final static PatternMatcher CONTAINS_PATTERN_UPPER_CASE_INITIALS = new PatternMatcher("^[A-Z]{1,5}$");

    /**
     * Delimiter in the AF field
     */
    public final static PatternMatcher SPLIT_PATTERN_AF = new PatternMatcher(";\\s+");

    /**
     * Delimiter in the AU field
     */
    public final static PatternMatcher SPLIT_PATTERN_AU = new PatternMatcher(";\\s+");

    /**
     * Delimiter in the C1 field
     */
    public final static PatternMatcher SPLIT_PATTERN_C1 = new PatternMatcher(";\\s+");

    /**
     * Delimiter in the C1 field; delimiter between the parts of an address
     */
    public final static PatternMatcher SPLIT_PATTERN_C1_ORGANIZATION = new PatternMatcher(",\\s*");

    /**
     * Delimiter in the CR field; delimiter between cited references
     */
    public final static PatternMatcher SPLIT_PATTERN_CR = new PatternMatcher(";\\s+");

    /**
     * Delimiter in the CR field; delimiter within a cited reference
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_CITED_REFERENCE = new PatternMatcher(",\\s*");

    /**
     * Delimiter in the author part in the CR field
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_AUTHOR = new PatternMatcher("\\s+");
    
    /**
     * Pattern to detect a DOI in the CR field
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_DOI = new PatternMatcher("^DOI\\s.*");
    
    /**
     * Pattern to detect a DOI list in the CR field
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_DOI_LIST = new PatternMatcher("\\s+10");

    /**
     * Pattern to detect page information in the CR field; step 1
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_PAGE1 = new PatternMatcher("^[Pp].*");

    /**
     * Pattern to detect page information in the CR field; step 2
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_PAGE2 = new PatternMatcher("(^[P][0-9]\\S*)|(^[p]\\S*)");

    /**
     * Pattern to detect volume information in the CR field; step 1
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_VOLUME1 = new PatternMatcher("^V.*");

    /**
     * Pattern to detect volume information in the CR field; step 2
     */
    public final static PatternMatcher SPLIT_PATTERN_CR_VOLUME2 = new PatternMatcher("^[V][0-9]\\S*");

    /**
     * Delimiter in the DE field
     */
    public final static PatternMatcher SPLIT_PATTERN_DE = new PatternMatcher(";\\s+");

    /**
     * Delimiter in the ID field
     */
    public final static PatternMatcher SPLIT_PATTERN_ID = new PatternMatcher(";\\s+");

    /**
     * Pattern to replace all multiple spaces by a single space
     */
    public final static PatternMatcher CLEAN_PATTERN_MULTIPLE_SPACES = new PatternMatcher("\\s+", " ");

    /**
     * Pattern to capture the content inside the double quote in a delimited part of a line
     */
    public final static PatternMatcher CLEAN_PATTERN_DELIMITED_LINE_PART = new PatternMatcher("^\"(.*)\"$", "$1");

    /**
     * Pattern that detects missing spaces between initials in AF field
     */
    public final static PatternMatcher CLEAN_PATTERN_AF = new PatternMatcher("([A-Z])([.])([A-Z])", "$1, $3");

    /**
     * Pattern that detects missing spaces between initials in AU field
     */
    public final static PatternMatcher CLEAN_PATTERN_AU = new PatternMatcher("([A-Z])([.])([A-Z])", "$1, $3");

    /**
     * Pattern that removes the parts in square brackets (the author names) preceding the addresses in the C1 field
     */
    public final static PatternMatcher CLEAN_PATTERN_C1 = new PatternMatcher("\\[.+?\\]\\s+", "");

    /**
     * Pattern that removes a dot at the end of the country
     */
    public final static PatternMatcher CLEAN_PATTERN_C1_COUNTRY1 = new PatternMatcher("^(.*)([.])$", "$1");
    
    /**
     * Pattern to detect USA at the end of the address line
     */
    public final static PatternMatcher CLEAN_PATTERN_C1_COUNTRY2 = new PatternMatcher("(.*\\s)([Uu][Ss][Aa])", "$2");
    
    /**
     * Pattern to detect two letters, followed by five numbers only, with a space between the letters and the numbers
     */
    public final static PatternMatcher CLEAN_PATTERN_C1_COUNTRY3 = new PatternMatcher("^[A-Za-z][A-Za-z]\\s[0-9][0-9][0-9][0-9][0-9]$", "USA");

    /**
     * Pattern to detect two letters, without spaces between the letters
     */
    public final static PatternMatcher CLEAN_PATTERN_C1_COUNTRY4 = new PatternMatcher("^[A-Za-z][A-Za-z]$", "USA");

    /**
     * Patterns that give the cited references some structure in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR = {new PatternMatcher("DOI DOI", "DOI"),
                                                              new PatternMatcher(", DOI \\[DOI 10", ", DOI [10"),
                                                              new PatternMatcher(", 10[.]", " 10."),
                                                              new PatternMatcher(", part. no.", ""),
                                                              new PatternMatcher("(IN PRE)(SS||SSS) ", ""),
                                                              new PatternMatcher(", IN PRESS;", ";"),
                                                              new PatternMatcher(", IN PRESS$", ""),
                                                              new PatternMatcher("IN PRESS;", ";"),
                                                              new PatternMatcher("IN PRESS$", ""),
                                                              new PatternMatcher(" IN PRESS,", ",")};

    /**
     * Patterns that give the author part in the CR field some structure
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_AUTHOR1 = {new PatternMatcher("[-]\\s", "-"),
                                                                      new PatternMatcher("\\s[-]", "-")};

    /**
     * Pattern that replaces a dot without spaces by a space
     */
    public final static PatternMatcher CLEAN_PATTERN_CR_AUTHOR2 = new PatternMatcher("[.]", " ");

    /**
     * Patterns that remove dots in the author part in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_AUTHOR3 = {new PatternMatcher("[.]$", ""),
                                                                      new PatternMatcher("[.][-]", ""),
                                                                      new PatternMatcher("[.]\\s", ""),
                                                                      new PatternMatcher("[.]", "")};

    /**
     * Patterns that remove dots in the author part in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_AUTHOR4 = {new PatternMatcher("[.][-]", ""),
                                                                      new PatternMatcher("[.]\\s", ""),
                                                                      new PatternMatcher("[.]", "")};

    /**
     * Pattern that removes a dot followed by a dash
     */
    public final static PatternMatcher CLEAN_PATTERN_CR_AUTHOR5 = new PatternMatcher("[.][-]", "");

    /**
     * Pattern that removes a space between two single letters
     */
    public final static PatternMatcher CLEAN_PATTERN_CR_AUTHOR6 = new PatternMatcher("(?<=(?<!\\pL)\\pL) (?=\\pL(?!\\pL))", "");

    /**
     * Patterns that put a comma before the initials
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_AUTHOR7 = {new PatternMatcher("^([^*].*)(\\s\\w{1,5})$", "$1,$2"),
                                                                      new PatternMatcher("^([^*].{1,15})(\\s\\w{1,})$", "$1,$2")};

    /**
     * Pattern that removes all '[?' from the source part in the CR field
     */
    public final static PatternMatcher CLEAN_PATTERN_CR_SOURCE1 = new PatternMatcher("^(\\[\\?*)(.*?)$", "$2");

    /**
     * Pattern that replaces two or more spaces in the source part in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_SOURCE2 = {new PatternMatcher("(.)(\\s{2})([A-Z]{3}$)", "$1"),
                                                                      new PatternMatcher("(.)(\\s{2})([0-9]{1,4}$)", "$1"),
                                                                      new PatternMatcher("\\s+", " ")};

    /**
     * Patterns that replace all roman numerals, numbers etc. by numbers in the volume part in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_VOLUME = {new PatternMatcher("\\<[^>]*>", ""),
                                                                     new PatternMatcher("^[V][Oo][Ll][Ss]\\s+", ""),
                                                                     new PatternMatcher("^[V][Oo][Ll]((\\s+)|([.]\\s*))", ""),
                                                                     new PatternMatcher("^[V]", ""),
                                                                     new PatternMatcher("^[Nn][Oo](([\\s+])|([.]\\s*))", ""),
                                                                     new PatternMatcher("\\b[Oo][Nn][Ee]\\b", "1"),
                                                                     new PatternMatcher("\\b[Tt][Ww][Oo]\\b", "2"),
                                                                     new PatternMatcher("\\b[Aa][Nn][Dd]\\b", "-"),
                                                                     new PatternMatcher("\\s*[&]\\s*", "-"),
                                                                     new PatternMatcher("\\s*[-]\\s*", "-"),
                                                                     new PatternMatcher("^[A-Za-z]+[-]", ""),
                                                                     new PatternMatcher("^[A-Za-z]\\s+", ""),
                                                                     new PatternMatcher("\\b[Ii]\\b", "1"),
                                                                     new PatternMatcher("\\b[Ii][Ii]\\b", "2"),
                                                                     new PatternMatcher("\\b[Ii][Ii][Ii]\\b", "3"),
                                                                     new PatternMatcher("\\b[Ii][Vv]\\b", "4"),
                                                                     new PatternMatcher("\\b[Vv]\\b", "5"),
                                                                     new PatternMatcher("\\b[Vv][Ii]\\b", "6"),
                                                                     new PatternMatcher("\\b[Vv][Ii][Ii]\\b", "7"),
                                                                     new PatternMatcher("\\b[Vv][Ii][Ii][Ii]\\b", "8"),
                                                                     new PatternMatcher("\\b[Ii][Xx]\\b", "9"),
                                                                     new PatternMatcher("\\b[Xx]\\b", "10"),
                                                                     new PatternMatcher("\\b[Xx][Ii]\\b", "11"),
                                                                     new PatternMatcher("\\b[Xx][Ii][Ii]\\b", "12"),
                                                                     new PatternMatcher("\\b[Xx][Ii][Ii][Ii]\\b", "13"),
                                                                     new PatternMatcher("\\b[Xx][Ii][Vv]\\b", "14"),
                                                                     new PatternMatcher("\\b[Xx][Vv]\\b", "15"),
                                                                     new PatternMatcher("\\b[Xx][Vv][Ii]\\b", "16"),
                                                                     new PatternMatcher("\\b[Xx][Vv][Ii][Ii]\\b", "17"),
                                                                     new PatternMatcher("\\b[Xx][Vv][Ii][Ii][Ii]\\b", "18"),
                                                                     new PatternMatcher("\\b[Xx][Ii][Xx]\\b", "19"),
                                                                     new PatternMatcher("\\b[Xx][Xx]\\b", "20"),
                                                                     new PatternMatcher("\\s+", "")};

    /**
     * Patterns that remove P, Pp etc at the beginning pageparts in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_PAGE = {new PatternMatcher("^[Pp]", ""),                                                                  
                                                                   new PatternMatcher("^[\\[]", ""),                                                                  
                                                                   new PatternMatcher("^[Pp][Pp]\\s+", ""),
                                                                   new PatternMatcher("\\b[Ii]\\b", "1"),
                                                                   new PatternMatcher("\\b[Ii][Ii]\\b", "2"),
                                                                   new PatternMatcher("\\b[Ii][Ii][Ii]\\b", "3"),
                                                                   new PatternMatcher("\\b[Ii][Vv]\\b", "4"),
                                                                   new PatternMatcher("\\b[Vv]\\b", "5"),
                                                                   new PatternMatcher("\\b[Vv][Ii]\\b", "6"),
                                                                   new PatternMatcher("\\b[Vv][Ii][Ii]\\b", "7"),
                                                                   new PatternMatcher("\\b[Vv][Ii][Ii][Ii]\\b", "8"),
                                                                   new PatternMatcher("\\b[Ii][Xx]\\b", "9"),
                                                                   new PatternMatcher("\\b[Xx]\\b", "10"),
                                                                   new PatternMatcher("\\b[Xx][Ii]\\b", "11"),
                                                                   new PatternMatcher("\\b[Xx][Ii][Ii]\\b", "12"),
                                                                   new PatternMatcher("\\b[Xx][Ii][Ii][Ii]\\b", "13"),
                                                                   new PatternMatcher("\\b[Xx][Ii][Vv]\\b", "14"),
                                                                   new PatternMatcher("\\b[Xx][Vv]\\b", "15"),
                                                                   new PatternMatcher("\\b[Xx][Vv][Ii]\\b", "16"),
                                                                   new PatternMatcher("\\b[Xx][Vv][Ii][Ii]\\b", "17"),
                                                                   new PatternMatcher("\\b[Xx][Vv][Ii][Ii][Ii]\\b", "18"),
                                                                   new PatternMatcher("\\b[Xx][Ii][Xx]\\b", "19"),
                                                                   new PatternMatcher("\\b[Xx][Xx]\\b", "20"),
                                                                   new PatternMatcher("(^[0-9]+)([\\s])([0-9]+$)", "$1")};

    /**
     * Patterns that clean up DOIs in the CR field
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_DOI1 = {new PatternMatcher("^DOI\\s+", ""),
                                                                   new PatternMatcher("^http://dx.doi.org/", ""),
                                                                   new PatternMatcher("^https?://doi.org/", ""),
                                                                   new PatternMatcher("^http://doi.acm.org/", "")};

    /**
     * This rule strips a leading "[" left over from a bracketed DOI list.
     */
    public final static PatternMatcher CLEAN_PATTERN_CR_DOI2 = new PatternMatcher("^\\[", "");

    /**
     * These rules remove all whitespace and then trailing bracket leftovers: ");IN]" first, then
     * "_]", then a bare "]".
     */
    public final static PatternMatcher [] CLEAN_PATTERN_CR_DOI3 = {new PatternMatcher("\\s+", ""),
                                                                   new PatternMatcher("\\);IN\\]$", ""),
                                                                   new PatternMatcher("_\\]$", ""),
                                                                   new PatternMatcher("\\]$", "")};

    /**
     * Pattern to extract the last name from a name
     */
    public final static PatternMatcher CLEAN_PATTERN_LAST_NAME = new PatternMatcher("^(.*?)([,]\\s*)(.*)$", "$1");

    /**
     * Pattern to extract the first names from a name
     */
    public final static PatternMatcher CLEAN_PATTERN_FIRST_NAMES = new PatternMatcher("^(.*?)([,]\\s*)(.*)$", "$3");

    /**
     * Patterns to clean the string for initial extraction
     */
    public final static PatternMatcher [] CLEAN_PATTERN_INITIALS0 = {new PatternMatcher("^[,]*\\s*", ""),
                                                                      new PatternMatcher("\\s+$", "")};

    /**
     * Pattern to put a dot and a space after each initial
     */
    public final static PatternMatcher CLEAN_PATTERN_INITIALS1 = new PatternMatcher("([A-Z])", "$1. ");

    /**
     * Pattern to further clean initials
     */
    public final static PatternMatcher [] CLEAN_PATTERN_INITIALS2 = {new PatternMatcher("[,]\\s*(Jr[.]|Sr[.]|I|II|III|IV|V)$", ""),
                                                                      new PatternMatcher("[(][^\\s()]+[)]", ""),
                                                                      new PatternMatcher("[.]+", " "),
                                                                      new PatternMatcher("([\\s-]*)([^\\s-])[^\\s-]*", "$1$2"),
                                                                      new PatternMatcher("[\\s-]", "")};

    /**
     * Detect the used delimiter from the received line.
     * @param line The received line.
     * @return The detected delimiter.
     */
    public static char detectDelimiter(String line) {
        // The delimiters are tried in array order, not in the order they appear in the line. A
        // line containing both a tab and a comma is therefore always treated as tab-delimited.
        for (int i = 0; i < DELIMITERS.length; i++) {
            if (line.indexOf(DELIMITERS[i]) >= 0)
                return DELIMITERS[i];
        }
        // A line with none of the delimiters, including an empty line, is parsed as a single
        // tab-delimited field.
        return DELIMITERS[0];
    }

    /**
     * Parse a delimited line.
     * @param delimitedLine The delimited line as it came from the wos file.
     * @param delimiter The used delimiter in the received line.
     * @param lineNumber The line number of the received line.
     * @return The parsed line; null if no line was received.
     */
    public static ArrayList<String> parseDelimitedLine(String delimitedLine, char delimiter, int lineNumber) {
        if (delimiter == '\t')
            return parseTabDelimitedLine(delimitedLine, lineNumber);
        else
            return parseCommaSemicolonDelimitedLine(delimitedLine, delimiter, lineNumber);
    }

    /**
     * Parse a tab delimited line.
     * @param delimitedLine The delimited line as it came from the wos file.
     * @param lineNumber The line number of the received line.
     * @return The parsed line; null if no line was received.
     */
    public static ArrayList<String> parseTabDelimitedLine(String delimitedLine, int lineNumber) {
        // Leading spaces of each field are skipped, and trailing spaces are cut off by ending the
        // substring at the last non-space index k. For example, "a\t b \t" gives ["a", "b", ""].
        if (delimitedLine == null)
            return null;
        ArrayList<String> parsedLine = new ArrayList<String>();
        boolean finished = false;
        int i = 0;
        while (!finished) {
            // Strip spaces at the begin of the field
            while (i < delimitedLine.length() && delimitedLine.charAt(i) == ' ') {
                i++;
            }
            // A line that ends right after a tab, or consists only of spaces, still yields a final
            // empty field. An empty line therefore gives [""], not an empty list.
            if (i >= delimitedLine.length()) {
                // End of line reached without content
                parsedLine.add("");
                finished = true;
                continue;
            }
            int j = i;
            // The value k starts one before the field start. An all-space field therefore gives
            // substring(j, j), which is the empty string.
            int k = i-1;
            // Extract everything before the delimiter
            while (i < delimitedLine.length() && delimitedLine.charAt(i) != '\t') {
                if (delimitedLine.charAt(i) != ' ')
                    k = i;
                i++;
            }
            String delimitedLinePart = delimitedLine.substring(j, k+1);
            // Tab-delimited fields may still be wrapped in double quotes. The outer pair is
            // removed, but doubled quotes inside the field are left as they are.
            delimitedLinePart = CLEAN_PATTERN_DELIMITED_LINE_PART.replace(delimitedLinePart);
            parsedLine.add(delimitedLinePart);
            if (i >= delimitedLine.length()) {
                finished = true;
                continue;
            }
            i++;
        }
        return parsedLine;
    }

    /**
     * Parse a comma or semicolon delimited line.
     * @param delimitedLine The delimited line as it came from the wos file.
     * @param delimiter The used delimiter in the received line.
     * @param lineNumber The line number of the received line.
     * @return The parsed line; null if no line was received; empty if the line is malformed.
     */
    public static ArrayList<String> parseCommaSemicolonDelimitedLine(String delimitedLine, char delimiter, int lineNumber) {
        if (delimitedLine == null)
            return null;
        ArrayList<String> parsedLine = new ArrayList<String>();
        int i = 0;
        boolean finished = false;
        while (!finished) {
            // Strip spaces at the begin of the field
            while (i < delimitedLine.length() && delimitedLine.charAt(i) == ' ') {
                i++;
            }
            if (i >= delimitedLine.length()) {
                // End of line reached without content
                parsedLine.add("");
                finished = true;
                continue;
            }
            // A quoted field may contain the delimiter. A doubled quote inside it stands for one
            // literal quote. For example, "\"a\"\"b\", c" gives [a"b, c].
            if (delimitedLine.charAt(i) == '"') {
                StringBuilder s = new StringBuilder("");
                boolean finished2 = false;
                while (!finished2) {
                    i++;
                    // An unterminated quote makes the whole line malformed. An empty list is
                    // returned, which is distinct from the null returned for a missing line.
                    if (i >= delimitedLine.length()) {
                        // Error; end of string reached
                        return new ArrayList<String>();
                    } else if (delimitedLine.charAt(i) == '"') {
                        i++;
                        if (i < delimitedLine.length() && delimitedLine.charAt(i) == '"')
                            s.append('"');
                        else
                            finished2 = true;
                    } else
                        s.append(delimitedLine.charAt(i));
                }
                parsedLine.add(s.toString());
                // Strip spaces at the end of the field
                while (i < delimitedLine.length() && delimitedLine.charAt(i) == ' ') {
                    i++;
                }
                if (i >= delimitedLine.length()) {
                    // End of line reached
                    finished = true;
                } else {
                    // Another field expected
                    if (delimitedLine.charAt(i) == delimiter)
                        i++;
                    else
                        // Error; no delimiter after field
                        return new ArrayList<String>();
                }
            } else {
                int j = i;
                int k = i-1;
                // Extract everything before the delimiter
                while (i < delimitedLine.length() && delimitedLine.charAt(i) != delimiter) {
                    // In an unquoted field, a double quote anywhere makes the line malformed.
                    if (delimitedLine.charAt(i) == '"')
                        // Error; double quote not allowed at this position
                        return new ArrayList<String>();
                    if (delimitedLine.charAt(i) != ' ')
                        k = i;
                    i++;
                }
                parsedLine.add(delimitedLine.substring(j, k+1));
                if (i >= delimitedLine.length()) {
                    finished = true;
                    continue;
                }
                i++;
            }
        }
        return parsedLine;
    }

    /**
     * Parse the AB field.
     * @param ab The AB field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseAB(String ab) {
        return ab.isEmpty()? null: ab;
    }

    /**
     * Parse the AF field.
     * @param af The AF field as it came from the wos file.
     * @return The parsed first name/initials; empty if the field is empty or anonymous.
     */
    public static ArrayList<String> parseAF(String af) {
        // An empty or anonymous author field gives an empty list, not null. CLEAN_PATTERN_AF
        // rewrites initials joined by a dot, so "J.R" becomes "J, R" before the list is split on
        // "; ".
        if (!af.isEmpty() && !(CONTAINS_PATTERN_ANONYMOUS.isMatch(af))) {
            af = CLEAN_PATTERN_AF.replace(af);
            return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_AF.split(af)));
        } else
            return new ArrayList<String>();
    }

    /**
     * Parse the AU field.
     * @param au The AU field as it came from the wos file.
     * @return The parsed last name, comma, first name/initials; empty if the field is empty or anonymous.
     */
    public static ArrayList<String> parseAU(String au) {
        if (!au.isEmpty() && !(CONTAINS_PATTERN_ANONYMOUS.isMatch(au))) {
            au = CLEAN_PATTERN_AU.replace(au);
            return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_AU.split(au)));
        } else
            return new ArrayList<String>();
    }

    /**
     * Parse the BP field.
     * @param bp The BP field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseBP(String bp) {
        return bp.isEmpty()? null: bp;
    }

    /**
     * Parse the C1 field and extract its organizations.
     * @param c1 The C1 field as it came from the wos file.
     * @return The parsed organizations.
     */
    public static ArrayList<String> parseC1Organizations(String c1) {
        if (c1.isEmpty())
            return new ArrayList<String>();
        // The bracketed author lists in front of each address are removed before the split.
        // Otherwise the commas inside "[Smith, J]" would be read as address parts.
        String cleanedC1 = CLEAN_PATTERN_C1.replace(c1);
        String [] splittedC1 = SPLIT_PATTERN_C1.split(cleanedC1);
        ArrayList<String> organizations = new ArrayList<String>();
        for (int i = 0; i < splittedC1.length; i++) {
            String [] organization = SPLIT_PATTERN_C1_ORGANIZATION.split(splittedC1[i]);
            // The organization is the first comma-separated part of each address. Duplicates are
            // skipped, so the list keeps the order in which each organization is first seen.
            if (!organizations.contains(organization[0]))
                organizations.add(organization[0]);
        }
        return organizations;
    }

    /**
     * Parse the C1 field and extract the countries.
     * @param c1 The C1 field as it came from the wos file.
     * @return The parsed countries.
     */
    public static ArrayList<String> parseC1Countries(String c1) {
        if (c1.isEmpty())
            return new ArrayList<String>();
        String cleanedC1 = CLEAN_PATTERN_C1.replace(c1);
        String [] splittedC1 = SPLIT_PATTERN_C1.split(cleanedC1);
        ArrayList<String> countries = new ArrayList<String>();
        for (int i = 0; i < splittedC1.length; i++) {
            String [] organization = SPLIT_PATTERN_C1_ORGANIZATION.split(splittedC1[i]);
            // The country is the last comma-separated part of each address. The four rules then
            // map US-style endings to "USA". For example, "NY 10027 USA." loses its dot and is
            // reduced to "USA". A part such as "NY 10027" or "NY" alone also becomes "USA".
            String country = organization[organization.length-1];
            country = CLEAN_PATTERN_C1_COUNTRY1.replace(country);
            country = CLEAN_PATTERN_C1_COUNTRY2.replace(country);
            country = CLEAN_PATTERN_C1_COUNTRY3.replace(country);
            country = CLEAN_PATTERN_C1_COUNTRY4.replace(country);
            if (!countries.contains(country))
                countries.add(country);
        }
        return countries;
    }

    /**
     * Parse the CR field.
     * @param cr The CR fields as it came from the wos file; elements separated by semi-colons.
     * @return The parsed cited references.
     */
    public static ArrayList<Reference> parseCR(String cr) {
        // Each cited reference is split on commas into parts. Which part holds the author, year,
        // source, volume, page or DOI is decided by the number of parts and by which parts parse
        // as integers. For example, "SMITH J, 2001, NATURE, V12, P45, DOI 10.1/x" yields author
        // "SMITH J", year "2001" and source "NATURE". The later parts become volume, page and DOI.
        // Every reference string produces exactly one Reference, even when all of its parts stay
        // null.
        if (cr.isEmpty())
            return new ArrayList<Reference>();
        String cleanedCR = cr;
        // These rewrites run on the whole field before it is split into references, and their
        // order matters. "DOI DOI" is collapsed first so that the ", DOI [DOI 10" rewrite sees a
        // single prefix. The IN PRESS variants that carry a trailing ";" or "," keep that
        // delimiter, so the following split still separates references correctly.
        for (int i = 0; i < CLEAN_PATTERN_CR.length; i++)
            cleanedCR = CLEAN_PATTERN_CR[i].replace(cleanedCR);
        String [] splittedCR = SPLIT_PATTERN_CR.split(cleanedCR);
        ArrayList<Reference> citedReferences = new ArrayList<Reference>();
        // Process cited references
        for (int i = 0; i < splittedCR.length; i++) {
            String citedReferenceString = splittedCR[i];
            String [] splittedCitedReferenceString = SPLIT_PATTERN_CR_CITED_REFERENCE.split(citedReferenceString);
            String author = null;
            String year = null;
            String source = null;
            String volume = null;
            String page = null;
            String doi = null;
            // A single part is taken as the source only. With two parts, a leading integer means
            // year and source, and a trailing integer means author and year. Otherwise the two
            // parts are author and source.
            if (splittedCitedReferenceString.length == 1)
                source = splittedCitedReferenceString[0];
            else
            if (splittedCitedReferenceString.length == 2) {
                if (isInt(splittedCitedReferenceString[0])) {
                    year = splittedCitedReferenceString[0];
                    source = splittedCitedReferenceString[1];
                } else if (isInt(splittedCitedReferenceString[1])) {
                    author = splittedCitedReferenceString[0];
                    year = splittedCitedReferenceString[1];
                } else {
                    author = splittedCitedReferenceString[0];
                    source = splittedCitedReferenceString[1];
                }
            } else
            if (splittedCitedReferenceString.length > 2) {
                // With more than two parts, a leading integer is the year and is followed by the
                // source. An integer in second place means the first three parts are author, year
                // and source. The remaining parts are classified as DOI, page or volume, and a
                // later part overrides an earlier one of the same kind.
                if (isInt(splittedCitedReferenceString[0])) {
                    year = splittedCitedReferenceString[0];
                    source = splittedCitedReferenceString[1];
                    for (int j = 2; j < splittedCitedReferenceString.length; j++) {
                        if (SPLIT_PATTERN_CR_DOI.isMatch(splittedCitedReferenceString[j]))
                            doi = splittedCitedReferenceString[j];
                        else
                        if (SPLIT_PATTERN_CR_PAGE1.isMatch(splittedCitedReferenceString[j]))
                            page = splittedCitedReferenceString[j];
                        else
                        if (SPLIT_PATTERN_CR_VOLUME1.isMatch(splittedCitedReferenceString[j]))
                            volume = splittedCitedReferenceString[j];
                    }
                } else if (isInt(splittedCitedReferenceString[1])) {
                        author = splittedCitedReferenceString[0];
                        year = splittedCitedReferenceString[1];
                        source = splittedCitedReferenceString[2];
                        for (int j = 3; j < splittedCitedReferenceString.length; j++) {
                            if (SPLIT_PATTERN_CR_DOI.isMatch(splittedCitedReferenceString[j]))
                                doi = splittedCitedReferenceString[j];
                            else
                            if (SPLIT_PATTERN_CR_PAGE1.isMatch(splittedCitedReferenceString[j]))
                                page = splittedCitedReferenceString[j];
                            else
                            if (SPLIT_PATTERN_CR_VOLUME1.isMatch(splittedCitedReferenceString[j]))
                                volume = splittedCitedReferenceString[j];
                        }
                } else {
                    // With no year present, author and source are inferred from where the first
                    // DOI, volume or page part appears. A DOI or volume at index 2 means parts 0
                    // and 1 are author and source. A volume at index 1 means part 0 is the source.
                    // A page with no volume seen yet also takes parts 0 and 1.
                    for (int j = 1; j < splittedCitedReferenceString.length; j++) {
                        if (SPLIT_PATTERN_CR_DOI.isMatch(splittedCitedReferenceString[j])) {
                                doi = splittedCitedReferenceString[j];
                                if (j == 2) {
                                    author = splittedCitedReferenceString[0];
                                    source = splittedCitedReferenceString[1];
                                }
                        } else
                        if (SPLIT_PATTERN_CR_VOLUME2.isMatch(splittedCitedReferenceString[j])) {
                            volume = splittedCitedReferenceString[j];
                            if (j == 1)
                                source = splittedCitedReferenceString[0];
                            else
                            if (j == 2) {
                                author = splittedCitedReferenceString[0];
                                source = splittedCitedReferenceString[1];
                            }
                        } else
                        if (SPLIT_PATTERN_CR_PAGE2.isMatch(splittedCitedReferenceString[j])) {
                            page = splittedCitedReferenceString[j];
                            if (volume == null) {
                                author = splittedCitedReferenceString[0];
                                source = splittedCitedReferenceString[1];
                            }
                        }
                    }
                }
            }
            // process cited reference
            String cleanedCitedReferenceString = citedReferenceString;
            if (cleanedCitedReferenceString != null) {
                // Whitespace runs are collapsed and the string is trimmed only when two or more
                // whitespace characters occur in a row.
                if (CONTAINS_PATTERN_MULTIPLE_SPACES.isMatch(cleanedCitedReferenceString)) {
                    cleanedCitedReferenceString = CLEAN_PATTERN_MULTIPLE_SPACES.replace(cleanedCitedReferenceString);
                    cleanedCitedReferenceString = cleanedCitedReferenceString.trim();
                }
            }
            // process author part
            String cleanedAuthor = author;
            if (cleanedAuthor != null) {
                if (CONTAINS_PATTERN_MULTIPLE_SPACES.isMatch(cleanedAuthor)) {
                    cleanedAuthor = CLEAN_PATTERN_MULTIPLE_SPACES.replace(cleanedAuthor);
                    cleanedAuthor = cleanedAuthor.trim();
                }
                // Spaces around hyphens are removed so that "SMITH - JONES" becomes "SMITH-JONES"
                // before the dot rules run.
                if (CONTAINS_PATTERN_SPACE_AND_DASH.isMatch(cleanedAuthor)) {
                    for (int j = 0; j < CLEAN_PATTERN_CR_AUTHOR1.length; j++)
                        cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR1[j].replace(cleanedAuthor);
                }
                // A name with dots but no spaces, such as "SMITH.J", gets spaces in place of its
                // dots and becomes "SMITH J".
                if (CONTAINS_PATTERN_DOT_BUT_NO_SPACES.isMatch(cleanedAuthor)) {
                    cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR2.replace(cleanedAuthor);
                }
                // AUTHOR3 is applied only when the name ends in a dot. Its first rule removes that
                // dot, and the rest remove every remaining dot. For example, "SMITH J.R." becomes
                // "SMITH JR".
                if (CLEAN_PATTERN_CR_AUTHOR3[0].isMatch(cleanedAuthor)) {
                    for (int j = 0; j < CLEAN_PATTERN_CR_AUTHOR3.length; j++) {
                        cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR3[j].replace(cleanedAuthor);
                    }
                }
                if (CONTAINS_PATTERN_DOT_AND_ENDS_WITH_CAPITAL_LETTER_OR_SPACE_OR_DOT.isMatch(cleanedAuthor)) {
                    for (int j = 0; j < CLEAN_PATTERN_CR_AUTHOR4.length; j++) {
                        cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR4[j].replace(cleanedAuthor);
                    }
                }
                if (CONTAINS_PATTERN_DOT_AND_DASH.isMatch(cleanedAuthor)) {
                    cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR5.replace(cleanedAuthor);
                }
                cleanedAuthor = cleanedAuthor.trim();
                // When the last two space-separated tokens are single letters, the spaces between
                // isolated single letters are removed. For example, "SMITH J R" becomes "SMITH
                // JR". A name with one token is left untouched.
                String [] splittedCleanedAuthor = SPLIT_PATTERN_CR_AUTHOR.split(cleanedAuthor);
                if (splittedCleanedAuthor.length > 1
                        && splittedCleanedAuthor[splittedCleanedAuthor.length-1].length() == 1
                        && splittedCleanedAuthor[splittedCleanedAuthor.length-2].length() == 1) {
                    cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR6.replace(cleanedAuthor);
                }
                // A comma is inserted before the trailing initials. For example, "SMITH JR"
                // becomes "SMITH, JR". The fallback rule handles a last token longer than five
                // characters, but only when the text before it is at most 16 characters. Names
                // starting with "*" are never changed by either rule.
                if (CONTAINS_PATTERN_ENDS_WITH_SPACE_AND_AT_MOST_FIVE_CHARACTERS.isMatch(cleanedAuthor)) {
                    cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR7[0].replace(cleanedAuthor);
                } else {
                    cleanedAuthor = CLEAN_PATTERN_CR_AUTHOR7[1].replace(cleanedAuthor);
                }
            }
            // process source part
            String cleanedSource = source;
            if (cleanedSource != null) {
                // A leading "[" and any "?" characters that follow it are removed from the source.
                if (CONTAINS_PATTERN_BEGINS_WITH_BRACKET.isMatch(cleanedSource))
                    cleanedSource = CLEAN_PATTERN_CR_SOURCE1.replace(cleanedSource);
                if (CONTAINS_PATTERN_MULTIPLE_SPACES.isMatch(cleanedSource)) {
                    // A double space before a trailing three-letter uppercase code or a trailing 1
                    // to 4 digit number drops that tail. Any remaining whitespace runs are then
                    // collapsed to single spaces.
                    for (int j = 0; j < CLEAN_PATTERN_CR_SOURCE2.length; j++)
                        cleanedSource = CLEAN_PATTERN_CR_SOURCE2[j].replace(cleanedSource);
                }
                cleanedSource = cleanedSource.trim();
            }           
            // process volume part
            String cleanedVolume = volume;
            if (cleanedVolume != null) {
                for (int j = 0; j < CLEAN_PATTERN_CR_VOLUME.length; j++)
                    cleanedVolume = CLEAN_PATTERN_CR_VOLUME[j].replace(cleanedVolume);
            }
            // process page part
            String cleanedPage = page;
            // Page parts starting with "Patent" are dropped, because they are not page numbers.
            if (cleanedPage != null && cleanedPage.startsWith("Patent"))
                cleanedPage = null;
            if (cleanedPage != null) {
                // "P45" becomes "45" and "PP 45" becomes "45". A "first last" pair of numbers
                // keeps only the first number. For example, "45 52" becomes "45".
                for (int j = 0; j < CLEAN_PATTERN_CR_PAGE.length; j++)
                    cleanedPage = CLEAN_PATTERN_CR_PAGE[j].replace(cleanedPage);
                cleanedPage = cleanedPage.trim();
                // A page that still contains a space after cleaning is not a single page number,
                // so it is dropped rather than stored as a key part.
                if (CONTAINS_PATTERN_SPACE.isMatch(cleanedPage))
                    cleanedPage = null;
            }
            // process DOI part
            String cleanedDoi = doi;
            // Only parts beginning with "DOI" are cleaned. After the prefix and any resolver host
            // are removed, the value must start with "10" or it is discarded.
            if (cleanedDoi != null && cleanedDoi.startsWith("DOI")) {
                for (int j = 0; j < CLEAN_PATTERN_CR_DOI1.length; j++) {
                    cleanedDoi = CLEAN_PATTERN_CR_DOI1[j].replace(cleanedDoi);
                }
                if (!cleanedDoi.startsWith("10")) {
                    // A bracketed DOI list keeps only its first entry. For example, "[10.1/x
                    // 10.2/y]" splits to "[10.1/x", and the leading "[" is then stripped to give
                    // "10.1/x".
                    String [] splittedCleanedDoi = cleanedDoi.split("\\s+10");
                    cleanedDoi = splittedCleanedDoi[0];
                    cleanedDoi = CLEAN_PATTERN_CR_DOI2.replace(cleanedDoi);
                    if (!cleanedDoi.startsWith("10")) {
                        cleanedDoi = null;
                    }
                }
                if (cleanedDoi != null) {
                    for (int j = 0; j < CLEAN_PATTERN_CR_DOI3.length; j++) {
                        cleanedDoi = CLEAN_PATTERN_CR_DOI3[j].replace(cleanedDoi);
                    }
                    // DOIs are lowercased so that the same DOI written in different cases gives
                    // the same value and the same fallback match key.
                    cleanedDoi = cleanedDoi.toLowerCase().trim();
                }
            }          
            // The match key falls back in three steps: first to the author/year/source/volume/page
            // key, then to the cleaned DOI, then to the whole lowercased reference string. As a
            // result, the match key is never null.
            String matchKey = makeMatchKey(cleanedAuthor, year, cleanedSource, cleanedVolume, cleanedPage);
            if (matchKey == null)
                matchKey = cleanedDoi;
            if (matchKey == null)
                matchKey = cleanedCitedReferenceString.toLowerCase().trim();
            Reference citedReference = new Reference();
            citedReference.referenceString = cleanedCitedReferenceString;
            citedReference.authors.add(cleanedAuthor);
            citedReference.source = cleanedSource;
            citedReference.year = year;
            // The volume and page stored on the Reference are the raw parts. The cleaned forms are
            // used only inside the match key.
            citedReference.volume = volume;
            citedReference.page = page;
            citedReference.doi = cleanedDoi;
            citedReference.matchKey = matchKey;
            citedReferences.add(citedReference);
        }
        return citedReferences;
    }

    /**
     * Parse the DE field.
     * @param de The DE field as it came from the wos file.
     * @return The parsed keywords.
     */
    public static ArrayList<String> parseDE(String de) {
        return de.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_DE.split(de)));
    }

    /**
     * Parse the DI field.
     * @param di The DI field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseDI(String di) {
        // DOIs are lowercased so they compare equal to the lowercased DOIs built in parseCR.
        return di.isEmpty()? null: di.toLowerCase();
    }
    
    /**
     * Parse the EP field.
     * @param ep The EP field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseEP(String ep) {
        // The placeholder end pages "+" and "&" are treated like an empty field.
        return (ep.isEmpty() || ep.equals("+") || ep.equals("&")) ? null : ep;
    }
    
    /**
     * Parse the EY field.
     * @param ey The EY field as it came from the wos file.
     * @return The parsed/cleaned field; -1 if a warning is to be generated.
     */
    public static int parseEY(String ey) {
        int year = -1;
        if (!ey.isEmpty()) {
            try {
                year = Integer.parseInt(ey);
                // Any value below -1 is clamped to -1. The result is therefore -1 or larger, and
                // -1 also covers empty and non-numeric input.
                if (year < -1)
                    year = -1;
            } catch (java.lang.NumberFormatException e) {
            }
        }
        return year;
    }
    
    /**
     * Parse the ID field.
     * @param id The ID field as it came from the wos file.
     * @return The parsed keywords; empty if the field is empty.
     */
    public static ArrayList<String> parseID(String id) {
        // The keyword list is split on a semicolon followed by whitespace. Keywords separated only
        // by ";" stay joined.
        return id.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_DE.split(id)));
    }

    /**
     * Parse the IS field.
     * @param is The IS field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseIS(String is) {
        return is.isEmpty()? null: is;
    }
    
    /**
     * Parse the PY field.
     * @param py The PY field as it came from the wos file.
     * @return The parsed/cleaned field; -1 if a warning is to be generated.
     */
    public static int parsePY(String py) {
        int year = -1;
        if (!py.isEmpty()) {
            try {
                year = Integer.parseInt(py);
                // Any value below -1 is clamped to -1. The result is therefore -1 or larger, and
                // -1 also covers empty and non-numeric input.
                if (year < -1)
                    year = -1;
            } catch (java.lang.NumberFormatException e) {
            }
        }
        return year;
    }

    /**
     * Parse the SO field.
     * @param so The SO field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseSO(String so) {
        return so.isEmpty()? null: so;
    }
    
    /**
     * Parse the TC field.
     * @param tc The TC field as it came from the wos file.
     * @return The parsed/cleaned field; 0 if a warning is to be generated.
     */
    public static int parseTC(String tc) {
        // Empty or non-numeric input gives 0 citations. A negative number is returned as it is.
        int nCitations = 0;
        if (!tc.isEmpty()) {
            try {
                nCitations = Integer.parseInt(tc);
            } catch (java.lang.NumberFormatException e) {
            }
        }
        return nCitations;
    }    

    /**
     * Parse the TI field.
     * @param ti The TI field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseTI(String ti) {
        return ti.isEmpty()? null: ti;
    }

    /**
     * Parse the UT field.
     * @param ut The UT field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseUT(String ut) {
        return ut.isEmpty()? null: ut;
    }
    
    /**
     * Parse the VL field.
     * @param vl The VL field as it came from the wos file.
     * @return The parsed/cleaned field; null if a warning is to be generated.
     */
    public static String parseVL(String vl) {
        return vl.isEmpty()? null: vl;
    }

    /**
     * Make a match key.
     * @param firstAuthor The author.
     * @param year The year.
     * @param source The source.
     * @param volume The volume.
     * @param beginPage The begin page.
     * @return The match key; null when it could not be made.
     */
    public static String makeMatchKey(String firstAuthor, String year, String source, String volume, String beginPage) {
        // A key needs both an author and a year. Without either one, null is returned and the
        // caller falls back to the DOI.
        if (firstAuthor == null || year == null)
            return null;
        // convert to initials
        String [] splittedFirstAuthor = firstAuthor.split("[,]\\s");
        String author;
        if (splittedFirstAuthor.length > 1) {
            StringBuilder authorBuilder = new StringBuilder();
            for (int j = 0; j < splittedFirstAuthor.length-1; j++)
                authorBuilder.append(splittedFirstAuthor[j]);
            authorBuilder.append(splittedFirstAuthor[splittedFirstAuthor.length-1].substring(0, 1));
            author = authorBuilder.toString();
        } else
            author = firstAuthor;
        author = author.toLowerCase().replaceAll("[^a-z]", "");
        // An author with no ASCII letters left, for example one written only in digits or another
        // script, cannot form a key.
        if (author.isEmpty())
            return null;
        if  (source != null) {
            source = source.replaceAll("\\s+", "");
            source = source.toLowerCase().replaceAll("[^a-z0-9]", "");
            // Only the first three letters or digits of the source are kept. For example, "NATURE
            // GENET" becomes "nat".
            if (source.length() > 3)
                source = source.substring(0, 3);
        }
        if (volume != null)
            volume = volume.toLowerCase().replaceAll("\\s+", "");
        if (beginPage != null)
            beginPage = beginPage.toLowerCase().replaceAll("\\s+", "");
        StringBuilder matchKeyBuilder = new StringBuilder(author);
        matchKeyBuilder.append("_" + year);
        // With both volume and page present, the key is author_year_volume_page and the source is
        // ignored. For example: "smithj_2001_12_45". With no volume, the source is used and the
        // page is optional, as in "smithj_2001_nat_45". A volume without a page gives null.
        if (volume != null && beginPage != null) {
            matchKeyBuilder.append("_" + volume);
            matchKeyBuilder.append("_" + beginPage);
        } else if (source != null && volume == null) {
            matchKeyBuilder.append("_" + source);
            if (beginPage != null)
                matchKeyBuilder.append("_" + beginPage);
        } else
            return null;
        return matchKeyBuilder.toString();
    }


    /**
     * Reduce the first names in a name to initials.
     * @param authorName The author name.
     * @return The last-name-first format of the author name, with the first names reduced to initials.
     */
    public static String reduceFirstNamesToInitials(String authorName) {
        // An empty name gives null, not an empty string.
        if (authorName.isEmpty())
            return null;
        // A name with no comma has no separate first names, so it is returned as it is.
        if (!CLEAN_PATTERN_FIRST_NAMES.isMatch(authorName))
            return authorName;
        String cleanedLastName = CLEAN_PATTERN_LAST_NAME.replace(authorName);
        String cleanedFirstNames = CLEAN_PATTERN_FIRST_NAMES.replace(authorName);
        // The INITIALS2 rules run twice. The first pass strips a "Jr."/"Sr."/roman suffix and
        // bracketed nicknames, turns dots into spaces, and keeps the first letter of every word or
        // hyphen part. For example, "J.R." becomes "JR".
        for (int i = 0; i < CLEAN_PATTERN_INITIALS2.length; i++)
            cleanedFirstNames = CLEAN_PATTERN_INITIALS2[i].replace(cleanedFirstNames);
        // An all-uppercase run of 1 to 5 letters is split into separate "X. " initials. The second
        // INITIALS2 pass then reduces these back to one letter each. For example, "Smith, J.R."
        // gives "Smith, JR".
        if (CONTAINS_PATTERN_UPPER_CASE_INITIALS.isMatch(cleanedFirstNames))
            cleanedFirstNames = CLEAN_PATTERN_INITIALS1.replace(cleanedFirstNames);
        for (int i = 0; i < CLEAN_PATTERN_INITIALS2.length; i++)
            cleanedFirstNames = CLEAN_PATTERN_INITIALS2[i].replace(cleanedFirstNames);
        return cleanedLastName + ", " + cleanedFirstNames;
    }
    
    /**
     * Is this an int?
     * @param s The string representation of the int.
     * @return True when it is an int.
     */
    private static boolean isInt(String s) {
        // True only for values that fit in an int and have an optional sign and digits only.
        // "2001" gives true, while "", "2001a" and "1e3" give false.
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
