package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Converts the cells of a Dimensions export into Document values; an empty cell yields null, an
 * empty list or -1. A cited reference has the form
 * "[authors]|title|source|volume|issue|pagination|year|DOI|publication id|times cited", and
 * references are separated by semicolons outside the brackets.
 */
public class DimensionsFileParser
{
	public static final PatternMatcher SPLIT_PATTERN_LIST = new PatternMatcher(";\\s*");
	public static final PatternMatcher SPLIT_PATTERN_PAGINATION = new PatternMatcher("\\s*-\\s*");
	
	public static char detectDelimiter(String line)
	{
		return ScopusFileParser.detectDelimiter(line);
	}
	
	/**
	 * Like ScopusFileParser.parseDelimitedLine, except that a blank line gives an empty list.
	 */
	public static ArrayList<String> parseDelimitedLine(String delimitedLine, char delimiter, int lineNumber)
	{
		if (delimitedLine != null && delimitedLine.trim().isEmpty())
			return new ArrayList<String>();
		return ScopusFileParser.parseDelimitedLine(delimitedLine, delimiter, lineNumber);
	}
	
	public static String parseAbstract(String docAbstract)
	{
		return parseString(docAbstract);
	}
	
	public static ArrayList<String> parseAuthors(String authors)
	{
		return parseList(authors);
	}
	
	public static ArrayList<String> parseAuthorsAffiliationsCountry(String countries)
	{
		return parseList(countries);
	}
	
	public static ArrayList<String> parseAuthorsAffiliationsOrganization(String organizations)
	{
		return parseList(organizations);
	}
	
	public static ArrayList<Reference> parseCitedReferences(String citedReferences)
	{
		ArrayList<Reference> references = new ArrayList<Reference>();
		int depth = 0;
		int begin = 0;
		for (int i = 0; i <= citedReferences.length(); i++)
		{
			char c = (i < citedReferences.length()) ? citedReferences.charAt(i) : ';';
			if (c == '[')
				depth++;
			else if (c == ']' && depth > 0)
				depth--;
			else if (c == ';' && depth == 0)
			{
				String referenceString = citedReferences.substring(begin, i).trim();
				if (!referenceString.isEmpty())
					references.add(parseCitedReference(referenceString));
				begin = i + 1;
			}
		}
		return references;
	}
	
	public static ArrayList<Reference> parsePublicationIdsCitedReferences(String publicationIds)
	{
		ArrayList<Reference> references = new ArrayList<Reference>();
		for (String publicationId : parseList(publicationIds))
		{
			Reference reference = new Reference();
			reference.referenceString = publicationId;
			reference.matchKey = publicationId;
			references.add(reference);
		}
		return references;
	}
	
	public static String parseDOI(String doi)
	{
		return doi.isEmpty() ? null : doi.toLowerCase();
	}
	
	public static String parseIssue(String issue)
	{
		return parseString(issue);
	}
	
	public static String parsePaginationBeginPage(String pagination)
	{
		return pagination.isEmpty() ? null : parseString(SPLIT_PATTERN_PAGINATION.split(pagination)[0]);
	}
	
	public static String parsePaginationEndPage(String pagination)
	{
		String[] pages = SPLIT_PATTERN_PAGINATION.split(pagination);
		return pages.length > 1 ? parseString(pages[1]) : null;
	}
	
	public static String parsePublicationId(String publicationId)
	{
		return parseString(publicationId);
	}
	
	public static int parsePubYear(String pubYear)
	{
		return parseInt(pubYear);
	}
	
	public static String parseSourceAnthologyTitle(String sourceAnthologyTitle)
	{
		return parseString(sourceAnthologyTitle);
	}
	
	public static int parseTimesCited(String timesCited)
	{
		return parseInt(timesCited);
	}
	
	public static String parseTitle(String title)
	{
		return parseString(title);
	}
	
	public static String parseVolume(String volume)
	{
		return parseString(volume);
	}
	
	/**
	 * Authors are written "Last, First", as in PubMed files.
	 */
	public static String reduceFirstNamesToInitials(String authorName)
	{
		return PubMedFileParser.reduceFirstNamesToInitials(authorName);
	}
	
	private static Reference parseCitedReference(String referenceString)
	{
		String[] parts = referenceString.split("\\|", -1);
		Reference reference = new Reference();
		reference.referenceString = referenceString;
		if (parts[0].startsWith("[") && parts[0].endsWith("]"))
			reference.authors = parseList(parts[0].substring(1, parts[0].length() - 1));
		if (parts.length >= 9)
		{
			reference.source = parseString(parts[2]);
			reference.volume = parseString(parts[3]);
			reference.page = parsePaginationBeginPage(parts[5]);
			reference.year = parseString(parts[6]);
			reference.doi = parseDOI(parts[7]);
			reference.matchKey = parseString(parts[8]);
		}
		// Without a publication id the reference is matched by its DOI, else by its text.
		if (reference.matchKey == null)
			reference.matchKey = (reference.doi != null) ? reference.doi : referenceString.toLowerCase();
		return reference;
	}
	
	private static String parseString(String s)
	{
		return s.trim().isEmpty() ? null : s.trim();
	}
	
	private static ArrayList<String> parseList(String s)
	{
		return s.trim().isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_LIST.split(s.trim())));
	}
	
	private static int parseInt(String s)
	{
		try
		{
			int i = Integer.parseInt(s.trim());
			return (i < -1) ? -1 : i;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
