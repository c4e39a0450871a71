package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Reads a comma-separated Scopus export into Document objects. A field counts as present once
 * some record carries a value for it.
 */
public class ScopusFileReader extends BibliographicFileReader
{
	/**
	 * Positions in this array must agree with the *_FIELD_INDEX constants below.
	 */
	public static final String[] FIELD_NAMES = new String[]{"abstract", "affiliations", "art. no.",
		"author keywords", "authors", "cited by", "doi", "eid", "index keywords", "issue", "page end",
		"page start", "references", "source title", "title", "volume", "year"};
	
	public static final int ABSTRACT_FIELD_INDEX = 0;
	public static final int AFFILIATIONS_FIELD_INDEX = 1;
	public static final int ART_NO_FIELD_INDEX = 2;
	public static final int AUTHOR_KEYWORDS_FIELD_INDEX = 3;
	public static final int AUTHORS_FIELD_INDEX = 4;
	public static final int CITED_BY_FIELD_INDEX = 5;
	public static final int DOI_FIELD_INDEX = 6;
	public static final int EID_FIELD_INDEX = 7;
	public static final int INDEX_KEYWORDS_FIELD_INDEX = 8;
	public static final int ISSUE_FIELD_INDEX = 9;
	public static final int PAGE_END_FIELD_INDEX = 10;
	public static final int PAGE_START_FIELD_INDEX = 11;
	public static final int REFERENCES_FIELD_INDEX = 12;
	public static final int SOURCE_TITLE_FIELD_INDEX = 13;
	public static final int TITLE_FIELD_INDEX = 14;
	public static final int VOLUME_FIELD_INDEX = 15;
	public static final int YEAR_FIELD_INDEX = 16;
	
	public ScopusFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		hasField = new boolean[FIELD_NAMES.length];
	}
	
	@Override
	public void openFile(File file) throws IOException
	{
		try
		{
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset())
				fileSettings.setCharset(charset);
			else
				charset = fileSettings.getCharset();
			readScopusFile(FileParser.getInputStream(file.toURI()), charset);
		}
		catch (Exception e)
		{
			if ((e instanceof FileReadException) && (((FileReadException)e).getLineNumber() != -1))
				throw new IOException("Error while reading Scopus file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			else
				throw new IOException("Error while reading Scopus file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
		}
	}
	
	@Override
	public boolean hasAbstractField()
	{
		return hasField(ABSTRACT_FIELD_INDEX);
	}
	
	@Override
	public boolean hasAffiliationsField()
	{
		return hasField(AFFILIATIONS_FIELD_INDEX);
	}
	
	@Override
	public boolean hasAuthorsField()
	{
		return hasField(AUTHORS_FIELD_INDEX);
	}
	
	@Override
	public boolean hasAuthorKeywordsField()
	{
		return hasField(AUTHOR_KEYWORDS_FIELD_INDEX);
	}
	
	@Override
	public boolean hasDatabaseKeywordsField()
	{
		return hasField(INDEX_KEYWORDS_FIELD_INDEX);
	}
	
	@Override
	public boolean hasPublicationYearField()
	{
		return hasField(YEAR_FIELD_INDEX);
	}
	
	@Override
	public boolean hasReferencesField()
	{
		return hasField(REFERENCES_FIELD_INDEX);
	}
	
	@Override
	public boolean hasSourceField()
	{
		return hasField(SOURCE_TITLE_FIELD_INDEX);
	}
	
	@Override
	public boolean hasTimesCitedField()
	{
		return hasField(CITED_BY_FIELD_INDEX);
	}
	
	@Override
	public boolean hasTitleField()
	{
		return hasField(TITLE_FIELD_INDEX);
	}
	
	/**
	 * For term maps only abstract, cited by, EID, title and year are read; otherwise every field
	 * except the abstract.
	 */
	private boolean isFieldRead(int field)
	{
		if (parseFieldsForTermMapOnly)
			return field == ABSTRACT_FIELD_INDEX || field == CITED_BY_FIELD_INDEX || field == EID_FIELD_INDEX || field == TITLE_FIELD_INDEX || field == YEAR_FIELD_INDEX;
		return field != ABSTRACT_FIELD_INDEX;
	}
	
	private void readScopusFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader reader = null;
		int[] fieldIndices = new int[FIELD_NAMES.length];
		
		for (int i = 0; i < fieldIndices.length; i++)
			fieldIndices[i] = -1;
		
		try
		{
			reader = new LineNumberReader(new CharsetInputStreamReader(inputStream, charset));
			String line = reader.readLine();
			if (line == null)
				throw new FileReadException("File is empty.");
			char delimiter = ScopusFileParser.detectDelimiter(line);
			ArrayList<String> fields = ScopusFileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
			for (int i = 0; i < fields.size(); i++)
			{
				String header = fields.get(i).toLowerCase();
				for (int j = 0; j < FIELD_NAMES.length; j++)
				{
					if (header.equals(FIELD_NAMES[j]) && isFieldRead(j))
					{
						if (fieldIndices[j] != -1)
							throw new FileReadException("Multiple " + FIELD_NAMES[j].toUpperCase() + " fields.", reader.getLineNumber());
						fieldIndices[j] = i;
					}
				}
			}
			
			int nColumns = fields.size();
			for (line = reader.readLine(); line != null; line = reader.readLine())
			{
				fields = ScopusFileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
				if (fields.size() != nColumns)
				{
					// Blank lines are skipped; any other row must have as many cells as the header.
					if (!line.trim().isEmpty())
						throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());
					continue;
				}
				
				Document document = new Document();
				String value;
				if ((value = getField(fields, fieldIndices, ABSTRACT_FIELD_INDEX)) != null)
					hasField[ABSTRACT_FIELD_INDEX] |= (document.docAbstract = ScopusFileParser.parseAbstract(value)) != null;
				if ((value = getField(fields, fieldIndices, AFFILIATIONS_FIELD_INDEX)) != null)
				{
					document.organizations = ScopusFileParser.parseAffiliationsOrganizations(value);
					document.countries = ScopusFileParser.parseAffiliationsCountries(value);
					hasField[AFFILIATIONS_FIELD_INDEX] |= !document.organizations.isEmpty();
				}
				if ((value = getField(fields, fieldIndices, ART_NO_FIELD_INDEX)) != null)
					hasField[ART_NO_FIELD_INDEX] |= (document.artNo = ScopusFileParser.parseArtNo(value)) != null;
				if ((value = getField(fields, fieldIndices, AUTHOR_KEYWORDS_FIELD_INDEX)) != null)
					hasField[AUTHOR_KEYWORDS_FIELD_INDEX] |= !(document.authorKeywords = ScopusFileParser.parseAuthorKeywords(value)).isEmpty();
				if ((value = getField(fields, fieldIndices, AUTHORS_FIELD_INDEX)) != null)
					hasField[AUTHORS_FIELD_INDEX] |= !(document.authors = ScopusFileParser.parseAuthors(value)).isEmpty();
				if ((value = getField(fields, fieldIndices, CITED_BY_FIELD_INDEX)) != null)
				{
					document.nCitations = ScopusFileParser.parseCitedBy(value);
					hasField[CITED_BY_FIELD_INDEX] |= !value.isEmpty();
				}
				if ((value = getField(fields, fieldIndices, DOI_FIELD_INDEX)) != null)
					hasField[DOI_FIELD_INDEX] |= (document.doi = ScopusFileParser.parseDOI(value)) != null;
				if ((value = getField(fields, fieldIndices, EID_FIELD_INDEX)) != null)
					hasField[EID_FIELD_INDEX] |= (document.id = ScopusFileParser.parseEID(value)) != null;
				if ((value = getField(fields, fieldIndices, INDEX_KEYWORDS_FIELD_INDEX)) != null)
					hasField[INDEX_KEYWORDS_FIELD_INDEX] |= !(document.databaseKeywords = ScopusFileParser.parseIndexKeywords(value)).isEmpty();
				if ((value = getField(fields, fieldIndices, ISSUE_FIELD_INDEX)) != null)
					hasField[ISSUE_FIELD_INDEX] |= (document.issue = ScopusFileParser.parseIssue(value)) != null;
				if ((value = getField(fields, fieldIndices, PAGE_END_FIELD_INDEX)) != null)
					hasField[PAGE_END_FIELD_INDEX] |= (document.endPage = ScopusFileParser.parsePageEnd(value)) != null;
				if ((value = getField(fields, fieldIndices, PAGE_START_FIELD_INDEX)) != null)
					hasField[PAGE_START_FIELD_INDEX] |= (document.beginPage = ScopusFileParser.parsePageStart(value)) != null;
				if ((value = getField(fields, fieldIndices, REFERENCES_FIELD_INDEX)) != null)
					hasField[REFERENCES_FIELD_INDEX] |= !(document.references = ScopusFileParser.parseReferences(value)).isEmpty();
				if ((value = getField(fields, fieldIndices, SOURCE_TITLE_FIELD_INDEX)) != null)
					hasField[SOURCE_TITLE_FIELD_INDEX] |= (document.source = ScopusFileParser.parseSourceTitle(value)) != null;
				if ((value = getField(fields, fieldIndices, TITLE_FIELD_INDEX)) != null)
					hasField[TITLE_FIELD_INDEX] |= (document.title = ScopusFileParser.parseTitle(value)) != null;
				if ((value = getField(fields, fieldIndices, VOLUME_FIELD_INDEX)) != null)
					hasField[VOLUME_FIELD_INDEX] |= (document.volume = ScopusFileParser.parseVolume(value)) != null;
				if ((value = getField(fields, fieldIndices, YEAR_FIELD_INDEX)) != null)
					hasField[YEAR_FIELD_INDEX] |= (document.year = ScopusFileParser.parseYear(value)) != -1;
				// Documents are matched to cited references by the same key that parseReferences
				// makes for each reference.
				if (!document.authors.isEmpty())
					document.matchKey = ScopusFileParser.makeMatchKey(document.authors.get(0), "" + document.year, document.source, document.volume, document.beginPage, document.artNo);
				documents.addDocument(document);
			}
			reader.close();
		}
		finally
		{
			if (reader != null)
				reader.close();
		}
	}
	
	private static String getField(ArrayList<String> fields, int[] fieldIndices, int field)
	{
		return (fieldIndices[field] != -1) ? fields.get(fieldIndices[field]) : null;
	}
}
