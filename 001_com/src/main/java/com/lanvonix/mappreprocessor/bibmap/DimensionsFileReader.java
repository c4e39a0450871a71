/*
 * Reads a delimited Dimensions export into Document objects and records which bibliographic fields
 * carry data. openFile detects or takes the charset, then hands a fresh stream to
 * readDimensionsFile. That method finds the header row and maps each known column name to a column
 * position. It then turns each data row with the header's column count into a Document, which it
 * adds to the inherited documents collection. Per-field flags in the inherited hasField array are
 * set while rows are read, so the field queries only give meaningful answers after openFile has
 * returned. The parseFieldsForTermMapOnly flag narrows which columns are mapped, and every read
 * failure reaches the caller as an IOException naming the file.
 */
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

public class DimensionsFileReader extends BibliographicFileReader
{
	/**
	 * Column names as they appear in the header, in lower case because each header cell is
	 * lower-cased before comparison; the position of each name must match the index constants
	 * below, which address this array as well as the fieldIndices and hasField arrays.
	 */
	public static final String[] FIELD_NAMES = new String[]{"abstract","authors",
		"authors affiliations - country of research organization",
		"authors affiliations - name of research organization","cited references",
		"dimensions url","doi","issue","pagination","publication id",
		"publication ids of cited references","pubyear","source title/anthology title",
		"times cited","title","volume"};
	
	/**
	 * Positions into FIELD_NAMES, fieldIndices and hasField; for example TITLE_FIELD_INDEX 14
	 * selects "title", so reordering the names means renumbering these constants.
	 */
	public static final int ABSTRACT_FIELD_INDEX = 0;
	public static final int AUTHORS_FIELD_INDEX = 1;
	public static final int AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX = 2;
	public static final int AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX = 3;
	public static final int CITED_REFERENCES_FIELD_INDEX = 4;
	public static final int DIMENSIONS_URL_FIELD_INDEX = 5;
	public static final int DOI_FIELD_INDEX = 6;
	public static final int ISSUE_FIELD_INDEX = 7;
	public static final int PAGINATION_FIELD_INDEX = 8;
	public static final int PUBLICATION_ID_FIELD_INDEX = 9;
	public static final int PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX = 10;
	public static final int PUB_YEAR_FIELD_INDEX = 11;
	public static final int SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX = 12;
	public static final int TIMES_CITED_FIELD_INDEX = 13;
	public static final int TITLE_FIELD_INDEX = 14;
	public static final int VOLUME_FIELD_INDEX = 15;
	
	/**
	 * Sizes hasField to one flag per entry of FIELD_NAMES so that every index constant is a valid
	 * position in it.
	 */
	public DimensionsFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings,parseFieldsForTermMapOnly);
		hasField = new boolean[FIELD_NAMES.length];
	}
	
	/**
	 * Detection and reading each open their own stream from the file URI; the stream passed to
	 * detectCharset is not reused for reading.
	 */
	@Override
	public void openFile(File file) throws IOException
	{
		try
		{
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			
			// A detected charset is only stored back when the user has not chosen one; a chosen
			// charset is used for reading instead.
			if (!fileSettings.isUserDefinedCharset())
				fileSettings.setCharset(charset);
			else
				charset = fileSettings.getCharset();
			
			readDimensionsFile(FileParser.getInputStream(file.toURI()),charset);
		}
		catch (Exception e)
		{
			if ((e instanceof FileReadException) && (((FileReadException)e).getLineNumber()!=-1))
				throw new IOException("Error while reading Dimensions file '" +
					FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " +
					((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			else
				throw new IOException("Error while reading Dimensions file '" +
					FileParser.formatFileNameForErrorMessage(file.getName()) + "': " +
					e.getMessage());
		}
	}
	
	@Override
	public boolean hasAbstractField()
	{
		return hasField(ABSTRACT_FIELD_INDEX);
	}
	
	/**
	 * True when either affiliation column, country or organization name, gave data in at least one
	 * row.
	 */
	@Override
	public boolean hasAffiliationsField()
	{
		if ((!hasField(AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX) &&
			!hasField(AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX)))
			return false;
		else
			return true;
	}
	
	@Override
	public boolean hasAuthorsField()
	{
		return hasField(AUTHORS_FIELD_INDEX);
	}
	
	/**
	 * None of the columns mapped from a Dimensions file is a keyword field, so this query and the
	 * database keyword query below are fixed at false.
	 */
	@Override
	public boolean hasAuthorKeywordsField()
	{
		return false;
	}
	
	@Override
	public boolean hasDatabaseKeywordsField()
	{
		return false;
	}
	
	@Override
	public boolean hasPublicationYearField()
	{
		return hasField(PUB_YEAR_FIELD_INDEX);
	}
	
	/**
	 * Either reference column counts here, so this is true even when only publication IDs of cited
	 * references were read; hasFullReferences tells that case apart.
	 */
	@Override
	public boolean hasReferencesField()
	{
		if ((!hasField(CITED_REFERENCES_FIELD_INDEX) &&
			!hasField(PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX)))
			return false;
		else
			return true;
	}
	
	@Override
	public boolean hasSourceField()
	{
		return hasField(SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX);
	}
	
	@Override
	public boolean hasTimesCitedField()
	{
		return hasField(TIMES_CITED_FIELD_INDEX);
	}
	
	@Override
	public boolean hasTitleField()
	{
		return hasField(TITLE_FIELD_INDEX);
	}
	
	/**
	 * True only when the cited references text column gave data, as opposed to the publication-ID
	 * list that hasReferencesField also accepts.
	 */
	public boolean hasFullReferences()
	{
		return hasField(CITED_REFERENCES_FIELD_INDEX);
	}
	
	/**
	 * Reads the header, maps columns, then converts rows; the LineNumberReader lets errors report
	 * getLineNumber(), which after readLine is the number of the line just read.
	 */
	private void readDimensionsFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader reader = null;
		int i;
		char delimiter;
		String header, line;
		int[] fieldIndices;
		ArrayList<String> fields;
		Document document;
		
		// A position of -1 means the column is not in the header; the header loop fills in
		// positions, and each row reads only the columns that have one.
		fieldIndices = new int[FIELD_NAMES.length];
		
		for (i = 0; i < fieldIndices.length; i++)
			fieldIndices[i] = -1;
		
		try
		{
			reader = new LineNumberReader(new CharsetInputStreamReader(inputStream,
				charset));
			line = reader.readLine();
			// The delimiter is decided once from the first line and reused for the header and for
			// every data row.
			delimiter = DimensionsFileParser.detectDelimiter(line);
			fields = DimensionsFileParser.parseDelimitedLine(line,delimiter,
				reader.getLineNumber());
			
			// A null parse result is treated as no line at all, both here and as the end condition
			// of the row loop below.
			if (fields==null)
				throw new FileReadException("File is empty.");

			// A first cell starting with "About the data" marks a preamble line; the header is
			// then the next line, parsed with the delimiter detected from the preamble.
			if (fields.get(0).startsWith("About the data"))
			{
				line = reader.readLine();
				fields = DimensionsFileParser.parseDelimitedLine(line,delimiter,
					reader.getLineNumber());
				
				if (fields==null)
					throw new FileReadException("File is empty.");
			}
			
			// Unknown columns are skipped and a repeated known column stops reading. In
			// term-map-only mode just abstract, publication id, pubyear, times cited and title are
			// mapped. The abstract column is mapped only in that mode.
			for (i = 0; i < fields.size(); i++)
			{
				header = fields.get(i).toLowerCase();
		
				if (parseFieldsForTermMapOnly && header.equals(FIELD_NAMES[ABSTRACT_FIELD_INDEX]))
				{
					if (fieldIndices[ABSTRACT_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple ABSTRACT fields.",reader.getLineNumber());
					
					fieldIndices[ABSTRACT_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[AUTHORS_FIELD_INDEX]))
				{
					if (fieldIndices[AUTHORS_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple AUTHORS fields.",reader.getLineNumber());
					
					fieldIndices[AUTHORS_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX]))
				{
					if (fieldIndices[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple AUTHORS AFFILIATIONS - COUNTRY OF RESEARCH ORGANIZATION fields.",
							reader.getLineNumber());
					
					fieldIndices[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX]))
				{
					if (fieldIndices[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple AUTHORS AFFILIATIONS - NAME OF RESEARCH ORGANIZATION fields.",
							reader.getLineNumber());
					
					fieldIndices[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[DOI_FIELD_INDEX]))
				{
					if (fieldIndices[DOI_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple DOI fields.",reader.getLineNumber());
					
					fieldIndices[DOI_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[CITED_REFERENCES_FIELD_INDEX]))
				{
					if (fieldIndices[CITED_REFERENCES_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple CITED REFERENCES fields.",
							reader.getLineNumber());
					
					fieldIndices[CITED_REFERENCES_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[DIMENSIONS_URL_FIELD_INDEX]))
				{
					if (fieldIndices[DIMENSIONS_URL_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple DIMENSIONS URL fields.",
							reader.getLineNumber());
					
					fieldIndices[DIMENSIONS_URL_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[ISSUE_FIELD_INDEX]))
				{
					if (fieldIndices[ISSUE_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple ISSUE fields.",
							reader.getLineNumber());
					
					fieldIndices[ISSUE_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[PAGINATION_FIELD_INDEX]))
				{
					if (fieldIndices[PAGINATION_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple PAGINATION fields.",
							reader.getLineNumber());
					
					fieldIndices[PAGINATION_FIELD_INDEX] = i;
				}
				else if (header.equals(FIELD_NAMES[PUBLICATION_ID_FIELD_INDEX]))
				{
					if (fieldIndices[PUBLICATION_ID_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple PUBLICATION ID fields.",
							reader.getLineNumber());
					
					fieldIndices[PUBLICATION_ID_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX]))
				{
					if (fieldIndices[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple PUBLICATION IDS OF CITED REFERENCES fields.",
							reader.getLineNumber());
					
					fieldIndices[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX] = i;
				}
				else if (header.equals(FIELD_NAMES[PUB_YEAR_FIELD_INDEX]))
				{
					if (fieldIndices[PUB_YEAR_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple PUBYEAR fields.",
							reader.getLineNumber());
					
					fieldIndices[PUB_YEAR_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX]))
				{
					if (fieldIndices[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple SOURCE TITLE/ANTHOLOGY TITLE fields.",
							reader.getLineNumber());
					
					fieldIndices[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX] = i;
				}
				else if (header.equals(FIELD_NAMES[TIMES_CITED_FIELD_INDEX]))
				{
					if (fieldIndices[TIMES_CITED_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple TIMES CITED fields.",
							reader.getLineNumber());
					
					fieldIndices[TIMES_CITED_FIELD_INDEX] = i;
				}
				else if (header.equals(FIELD_NAMES[TITLE_FIELD_INDEX]))
				{
					if (fieldIndices[TITLE_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple TITLE fields.",
							reader.getLineNumber());
					
					fieldIndices[TITLE_FIELD_INDEX] = i;
				}
				else if (!parseFieldsForTermMapOnly &&
					header.equals(FIELD_NAMES[VOLUME_FIELD_INDEX]))
				{
					if (fieldIndices[VOLUME_FIELD_INDEX]!=-1)
						throw new FileReadException("Multiple VOLUME fields.",
							reader.getLineNumber());
					
					fieldIndices[VOLUME_FIELD_INDEX] = i;
				}
			}
			
			// Each data row must have exactly the header's cell count: with a 16-column header a
			// 16-cell row becomes a Document, a row parsed to zero cells is skipped, and a 15-cell
			// row stops reading with "Incorrect number of columns.".
			int nColumns = fields.size();
			
			for (fields = DimensionsFileParser.parseDelimitedLine(reader.readLine(),delimiter,
				reader.getLineNumber()); fields!=null;
				fields = DimensionsFileParser.parseDelimitedLine(reader.readLine(),delimiter,
				reader.getLineNumber()))
			{
				if (fields.size()==nColumns)
				{
					document = new Document();
					
					// Each mapped column is parsed into the new Document. Its hasField flag is
					// switched on once any row yields a value that is not null, or not -1 for
					// numbers, and flags never return to false.
					if (fieldIndices[ABSTRACT_FIELD_INDEX]!=-1)
					{
						String docAbstract = DimensionsFileParser.parseAbstract(fields.get(fieldIndices[ABSTRACT_FIELD_INDEX]));
						document.docAbstract = docAbstract;
						
						if (docAbstract!=null)
							hasField[ABSTRACT_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[AUTHORS_FIELD_INDEX]!=-1)
					{
						ArrayList<String> authors = DimensionsFileParser.parseAuthors(fields.get(fieldIndices[AUTHORS_FIELD_INDEX]));
						document.authors = authors;
						
						if (authors!=null)
							hasField[AUTHORS_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX]!=-1)
					{
						ArrayList<String> countries = DimensionsFileParser.parseAuthorsAffiliationsCountry(fields.get(fieldIndices[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX]));
						document.countries = countries;
						
						if (countries!=null)
							hasField[AUTHORS_AFFILIATIONS_COUNTRY_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX]!=-1)
					{
						ArrayList<String> organizations = DimensionsFileParser.parseAuthorsAffiliationsOrganization(fields.get(fieldIndices[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX]));
						document.organizations = organizations;
						
						if (organizations!=null)
							hasField[AUTHORS_AFFILIATIONS_ORGANIZATION_FIELD_INDEX] = true;
					}
					
					// When both reference columns exist only the cited references text is parsed;
					// the publication-ID column is a fallback used only when that text column is
					// absent, so otherwise its flag stays false.
					if (fieldIndices[CITED_REFERENCES_FIELD_INDEX]!=-1)
					{
						ArrayList<Reference> references = DimensionsFileParser.parseCitedReferences(fields.get(fieldIndices[CITED_REFERENCES_FIELD_INDEX]));
						document.references = references;
						
						if (references!=null)
							hasField[CITED_REFERENCES_FIELD_INDEX] = true;
					}
					else if (fieldIndices[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX]!=-1)
					{
						ArrayList<Reference> references = DimensionsFileParser.parsePublicationIdsCitedReferences(fields.get(fieldIndices[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX]));
						document.references = references;
						
						if (references!=null)
							hasField[PUBLICATION_IDS_CITED_REFERENCES_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[DIMENSIONS_URL_FIELD_INDEX]!=-1)
					{
						String DimensionsURL = DimensionsFileParser.parseDOI(fields.get(fieldIndices[DIMENSIONS_URL_FIELD_INDEX]));
						document.url = DimensionsURL;
						
						if (DimensionsURL!=null)
							hasField[DIMENSIONS_URL_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[DOI_FIELD_INDEX]!=-1)
					{
						String doi = DimensionsFileParser.parseDOI(fields.get(fieldIndices[DOI_FIELD_INDEX]));
						document.doi = doi;
						
						if (doi!=null)
							hasField[DOI_FIELD_INDEX] = true;
					}
						
					if (fieldIndices[ISSUE_FIELD_INDEX]!=-1)
					{
						String issue = DimensionsFileParser.parseIssue(fields.get(fieldIndices[ISSUE_FIELD_INDEX]));
						document.issue = issue;
						
						if (issue!=null)
							hasField[ISSUE_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[PAGINATION_FIELD_INDEX]!=-1)
					{
						// Begin and end page both come from the single pagination cell, and the
						// flag is set if either part is found.
						String beginPage = DimensionsFileParser.parsePaginationBeginPage(fields.get(fieldIndices[PAGINATION_FIELD_INDEX])),
							endPage = DimensionsFileParser.parsePaginationEndPage(fields.get(fieldIndices[PAGINATION_FIELD_INDEX]));
						document.beginPage = beginPage;
						document.endPage = endPage;
						
						if ((beginPage!=null) || (endPage!=null))
							hasField[PAGINATION_FIELD_INDEX] = true;
					}
						
					if (fieldIndices[PUBLICATION_ID_FIELD_INDEX]!=-1)
					{
						String publicationId = DimensionsFileParser.parsePublicationId(fields.get(fieldIndices[PUBLICATION_ID_FIELD_INDEX]));
						document.id = publicationId;
						
						if (publicationId!=null)
							hasField[PUBLICATION_ID_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[PUB_YEAR_FIELD_INDEX]!=-1)
					{
						// A result of -1 is read as no year, matching the -1 that a new Document
						// starts with.
						int poubYear = DimensionsFileParser.parsePubYear(fields.get(fieldIndices[PUB_YEAR_FIELD_INDEX]));
						document.year = poubYear;
						
						if (poubYear!=-1)
							hasField[PUB_YEAR_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX]!=-1)
					{
						String sourceAnthologyTitle = DimensionsFileParser.parseSourceAnthologyTitle(fields.get(fieldIndices[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX]));
						document.source = sourceAnthologyTitle;
						
						if (sourceAnthologyTitle!=null)
							hasField[SOURCE_ANTHOLOGY_TITLE_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[TIMES_CITED_FIELD_INDEX]!=-1)
					{
						int timesCited = DimensionsFileParser.parseTimesCited(fields.get(fieldIndices[TIMES_CITED_FIELD_INDEX]));
						document.nCitations = timesCited;
						
						if (timesCited!=-1)
							hasField[TIMES_CITED_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[TITLE_FIELD_INDEX]!=-1)
					{
						String title = DimensionsFileParser.parseTitle(fields.get(fieldIndices[TITLE_FIELD_INDEX]));
						document.title = title;
						
						if (title!=null)
							hasField[TITLE_FIELD_INDEX] = true;
					}
					
					if (fieldIndices[VOLUME_FIELD_INDEX]!=-1)
					{
						String volume = DimensionsFileParser.parseVolume(fields.get(fieldIndices[VOLUME_FIELD_INDEX]));
						document.volume = volume;
						
						if (volume!=null)
							hasField[VOLUME_FIELD_INDEX] = true;
					}
					
					// The publication ID serves as the match key, so it is null for every document
					// when that column is missing.
					document.matchKey = document.id;
					documents.addDocument(document);
				}
				else if (fields.size()!=0)
					throw new FileReadException("Incorrect number of columns.",reader.getLineNumber());
			}
			
			reader.close();
		}
		finally
		{
			if (reader!=null)
				reader.close();
		}
	}
}
