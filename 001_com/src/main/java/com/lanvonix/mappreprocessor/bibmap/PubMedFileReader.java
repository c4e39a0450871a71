/*
 * Reads a PubMed tagged-text export line by line, buffers the values of the tags it needs for each
 * record, and turns each record into a Document that it adds to the inherited documents
 * collection. openFile settles the charset and passes the stream to readPubMedFile. In
 * readPubMedFile, each PMID line closes the record buffered so far, and the end of the file closes
 * the last one. addDocument converts the buffers through PubMedFileParser, clears them for the
 * next record and marks in hasField which tags were seen, and the hasXField methods report from
 * those marks. The parseFieldsForTermMapOnly flag chooses between the text tags (AB, TI) and the
 * metadata tags (AD, FAU, MH, OT), while DP and PMID are read in both modes.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.nio.charset.Charset;

public class PubMedFileReader extends BibliographicFileReader
{
	// Fields
	public static final String[] FIELD_NAMES;
	
	public static final int AB_FIELD_INDEX = 0;
	public static final int AD_FIELD_INDEX = 1;
	public static final int FAU_FIELD_INDEX = 2;
	public static final int DP_FIELD_INDEX = 3;
	public static final int MH_FIELD_INDEX = 4;
	public static final int OT_FIELD_INDEX = 5;
	public static final int PMID_FIELD_INDEX = 6;	
	public static final int TI_FIELD_INDEX = 7;
	
	static
	{
		FIELD_NAMES = new String[8];
		FIELD_NAMES[AB_FIELD_INDEX] = "ab  -";
		FIELD_NAMES[AD_FIELD_INDEX] = "ad  -";
		FIELD_NAMES[FAU_FIELD_INDEX] = "fau -";
		FIELD_NAMES[DP_FIELD_INDEX] = "dp  -";
		FIELD_NAMES[MH_FIELD_INDEX] = "mh  -";
		FIELD_NAMES[OT_FIELD_INDEX] = "ot  -";		
		FIELD_NAMES[PMID_FIELD_INDEX] = "pmid-";
		FIELD_NAMES[TI_FIELD_INDEX] = "ti  -";
	}
	
	// Constructors
	public PubMedFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		// One flag per tag, sized from FIELD_NAMES so the indices line up; addDocument sets a flag
		// when a stored record had a value for that tag.
		this.hasField = new boolean[FIELD_NAMES.length];
	}
	
	// Methods
	public void openFile(File file) throws IOException
	{
		BufferedReader bufferedReader = null;
		try
		{
			// The file is opened twice: once here so the charset can be detected from its bytes,
			// and again below for the real read. Detection runs even when the user fixed a
			// charset; the detected value is then discarded and the stored one is used.
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset())
			{
				fileSettings.setCharset(charset);
			}
			else
			{
				charset = fileSettings.getCharset();
			}
			readPubMedFile(FileParser.getInputStream(file.toURI()), charset);
		}
		catch (Exception e)
		{
			// Every failure becomes an IOException that names the file; the line number is added
			// only when the exception is a FileReadException carrying a line number other than -1.
			if (e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1)
			{
				throw new IOException("Error while reading PubMed file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			}
			else
			{
				throw new IOException("Error while reading PubMed file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
			}
		}
		finally
		{
			if (bufferedReader != null)
			{
				bufferedReader.close();
			}
		}
	}
	
	public boolean hasAbstractField()
	{
		// Asks the inherited hasField lookup about the AB slot, which addDocument marks once a
		// record with an AB value has been stored; the other getters work the same way for their
		// tags.
		return hasField(AB_FIELD_INDEX);
	}
	
	public boolean hasAffiliationsField()
	{
		return hasField(AD_FIELD_INDEX);
	}
	
	public boolean hasAuthorsField()
	{
		return hasField(FAU_FIELD_INDEX);
	}
	
	public boolean hasAuthorKeywordsField()
	{
		return hasField(OT_FIELD_INDEX);
	}
	
	public boolean hasDatabaseKeywordsField()
	{
		return hasField(MH_FIELD_INDEX);
	}
	
	public boolean hasPublicationYearField()
	{
		return hasField(DP_FIELD_INDEX);
	}
	
	/**
	 * References, source and times cited are not read from PubMed records, so these three getters
	 * return false.
	 */
	public boolean hasReferencesField()
	{
		return false;
	}
	
	public boolean hasSourceField()
	{
		return false;
	}
	
	public boolean hasTimesCitedField()
	{
		return false;
	}
	
	public boolean hasTitleField()
	{
		return hasField(TI_FIELD_INDEX);
	}
	
	private void readPubMedFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader lineNumberReader = null;
		String line;
		String field;
		String value;
		// Holds one record's raw tag values; a slot stays null until its tag appears and is set
		// back to null by addDocument after each record.
		StringBuffer[] fields = new StringBuffer[FIELD_NAMES.length];
		// Index of the tag named by the last tag line, so continuation lines know which buffer to
		// extend; -1 means continuation lines are dropped.
		int currentFieldIndex = -1;
		
		try
		{
			lineNumberReader = new LineNumberReader(new CharsetInputStreamReader(inputStream, charset));
			line = lineNumberReader.readLine();
			if (line == null)
			{
				throw new FileReadException("File is empty.");
			}
			while (line != null)
			{
				// A tag line has '-' in the fifth column and a continuation line has a space
				// there; shorter lines, such as blank ones, and all other lines are skipped
				// without changing currentFieldIndex.
				if (line.length() >= 5 && (line.charAt(4) == '-' || line.charAt(4) == ' '))
				{
					// Whatever the fifth column holds, the sixth must be a space, so 'PMID-12345'
					// is rejected while 'PMID- 12345' is accepted.
					if (line.length() >= 6 && line.charAt(5) != ' ')
					{
						throw new FileReadException("File is invalid.", lineNumberReader.getLineNumber());
					}
					// 'AB  - Some text' gives field 'ab  -' and value 'Some text'; a continuation
					// line that starts with six spaces gives a field of five spaces.
					field = line.substring(0, 5).toLowerCase();
					value = line.substring(5).trim();
					// Single-valued tags (AB, DP, TI) fail on a second occurrence, while
					// repeatable tags (AD, FAU, MH, OT) are joined with '; '. Because the buffers
					// are cleared for each record, duplicates are counted per record, not per
					// file.
					if (parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[AB_FIELD_INDEX]))
					{
						if (fields[AB_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple AB fields.", lineNumberReader.getLineNumber());
						}
						fields[AB_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = AB_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[AD_FIELD_INDEX]))
					{
						if (fields[AD_FIELD_INDEX] == null)
						{
							fields[AD_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[AD_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = AD_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[FAU_FIELD_INDEX]))
					{
						if (fields[FAU_FIELD_INDEX] == null)
						{
							fields[FAU_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							// 'FAU - Smith, John' followed by 'FAU - Doe, Jane' buffers 'Smith,
							// John; Doe, Jane'.
							fields[FAU_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = FAU_FIELD_INDEX;
					}
					else if (field.equals(FIELD_NAMES[DP_FIELD_INDEX]))
					{
						if (fields[DP_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple DP fields.", lineNumberReader.getLineNumber());
						}
						fields[DP_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = DP_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[MH_FIELD_INDEX]))
					{
						if (fields[MH_FIELD_INDEX] == null)
						{
							fields[MH_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[MH_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = MH_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[OT_FIELD_INDEX]))
					{
						if (fields[OT_FIELD_INDEX] == null)
						{
							fields[OT_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[OT_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = OT_FIELD_INDEX;
					}
					else if (parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[TI_FIELD_INDEX]))
					{
						if (fields[TI_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple TI fields.", lineNumberReader.getLineNumber());
						}
						fields[TI_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = TI_FIELD_INDEX;
					}
					else if (field.equals(FIELD_NAMES[PMID_FIELD_INDEX]))
					{
						// PMID starts a new record: if a PMID is already buffered, that record is
						// flushed first, which also clears the buffers before the new PMID is
						// stored. Tags seen before the first PMID therefore belong to the first
						// record.
						if (fields[PMID_FIELD_INDEX] != null)
						{
							addDocument(fields);
						}
						fields[PMID_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = PMID_FIELD_INDEX;
					}
					else if (field.equals("     "))
					{
						// Continuation lines extend only AB, AD and TI, joined with a single
						// space; after FAU, MH, OT, DP, PMID or an unrecognised tag they are
						// dropped.
						if (currentFieldIndex == AB_FIELD_INDEX)
						{
							fields[AB_FIELD_INDEX].append(" " + value);
						}
						else if (currentFieldIndex == AD_FIELD_INDEX)
						{
							fields[AD_FIELD_INDEX].append(" " + value);
						}
						else if (currentFieldIndex == TI_FIELD_INDEX)
						{
							fields[TI_FIELD_INDEX].append(" " + value);
						}
					}
					else
					{
						// Any other tag, including AB or TI in metadata mode and the metadata tags
						// in text mode, stops continuation lines from attaching to the previous
						// tag.
						currentFieldIndex = -1;
					}
				}
				line = lineNumberReader.readLine();
			}
			lineNumberReader.close();
			// Flushes the last record, because no following PMID line triggers it; this also runs
			// when no recognised tag was found, storing a Document with none of its values
			// assigned.
			addDocument(fields);
		}
		finally
		{
			if (lineNumberReader != null)
			{
				lineNumberReader.close();
			}
		}
	}
	
	private void addDocument(StringBuffer[] fields)
	{
		Document document;
		
		document = new Document();
		// Each buffer that is present is converted by the matching PubMedFileParser method, its
		// tag is marked as seen, and the slot is cleared so the next record starts empty.
		if (fields[AB_FIELD_INDEX] != null)
		{
			document.docAbstract = PubMedFileParser.parseAB(fields[AB_FIELD_INDEX].toString());
			hasField[AB_FIELD_INDEX] = true;
			fields[AB_FIELD_INDEX] = null;
		}
		if (fields[AD_FIELD_INDEX] != null)
		{
			document.organizations = PubMedFileParser.parseAD(fields[AD_FIELD_INDEX].toString());
			hasField[AD_FIELD_INDEX] = true;
			fields[AD_FIELD_INDEX] = null;
		}
		if (fields[FAU_FIELD_INDEX] != null)
		{
			document.authors = PubMedFileParser.parseFAU(fields[FAU_FIELD_INDEX].toString());
			hasField[FAU_FIELD_INDEX] = true;
			fields[FAU_FIELD_INDEX] = null;
		}
		if (fields[DP_FIELD_INDEX] != null)
		{
			document.year = PubMedFileParser.parseDP(fields[DP_FIELD_INDEX].toString());
			hasField[DP_FIELD_INDEX] = true;
			fields[DP_FIELD_INDEX] = null;
		}
		if (fields[MH_FIELD_INDEX] != null)
		{
			document.databaseKeywords = PubMedFileParser.parseMH(fields[MH_FIELD_INDEX].toString());
			hasField[MH_FIELD_INDEX] = true;
			fields[MH_FIELD_INDEX] = null;
		}
		if (fields[OT_FIELD_INDEX] != null)
		{
			document.authorKeywords = PubMedFileParser.parseOT(fields[OT_FIELD_INDEX].toString());
			hasField[OT_FIELD_INDEX] = true;
			fields[OT_FIELD_INDEX] = null;
		}
		if (fields[PMID_FIELD_INDEX] != null)
		{
			document.id = PubMedFileParser.parsePMID(fields[PMID_FIELD_INDEX].toString());
			hasField[PMID_FIELD_INDEX] = true;
			fields[PMID_FIELD_INDEX] = null;
		}
		if (fields[TI_FIELD_INDEX] != null)
		{
			document.title = PubMedFileParser.parseTI(fields[TI_FIELD_INDEX].toString());
			hasField[TI_FIELD_INDEX] = true;
			fields[TI_FIELD_INDEX] = null;
		}
		documents.addDocument(document);
	}
}
