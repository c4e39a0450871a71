/*
 * Reads an RIS tagged-text export line by line, buffers each record's tag values until its ER
 * line, and then builds a Document through RISFileParser. openFile settles the charset and passes
 * the stream to readRISFile, which keeps one buffer per tag, the last tag for continuation lines
 * and a count of finished records. Several items have two alternative tags (AU or A1, AB or N2, PY
 * or Y1, TI or T1); the first of each pair wins, and hasField records which tag supplied the
 * value, so each paired getter checks both. The parseFieldsForTermMapOnly flag chooses between
 * text tags (AB, N2, TI, T1) and metadata tags (AU, A1, KW), while PY and Y1 are read in both
 * modes.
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

public class RISFileReader extends BibliographicFileReader
{
	// Fields
	public static final String[] FIELD_NAMES;
	
	public static final int A1_FIELD_INDEX = 0;
	public static final int AB_FIELD_INDEX = 1;
	public static final int AU_FIELD_INDEX = 2;
	public static final int ER_FIELD_INDEX = 3;
	public static final int KW_FIELD_INDEX = 4;
	public static final int N2_FIELD_INDEX = 5;
	public static final int PY_FIELD_INDEX = 6;
	public static final int T1_FIELD_INDEX = 7;
	public static final int TI_FIELD_INDEX = 8;
	public static final int Y1_FIELD_INDEX = 9;
	
	static
	{
		FIELD_NAMES = new String[10];
		FIELD_NAMES[A1_FIELD_INDEX] = "a1  -";
		FIELD_NAMES[AB_FIELD_INDEX] = "ab  -";
		FIELD_NAMES[AU_FIELD_INDEX] = "au  -";
		FIELD_NAMES[ER_FIELD_INDEX] = "er  -";
		FIELD_NAMES[KW_FIELD_INDEX] = "kw  -";
		FIELD_NAMES[N2_FIELD_INDEX] = "n2  -";
		FIELD_NAMES[PY_FIELD_INDEX] = "py  -";
		FIELD_NAMES[T1_FIELD_INDEX] = "t1  -";
		FIELD_NAMES[TI_FIELD_INDEX] = "ti  -";
		FIELD_NAMES[Y1_FIELD_INDEX] = "y1  -";
	}
	
	// Constructors
	public RISFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		// Sized from FIELD_NAMES so each tag index has a flag; readRISFile sets a flag when a
		// record takes its value from that tag.
		this.hasField = new boolean[FIELD_NAMES.length];
	}
	
	// Methods
	public void openFile(File file) throws IOException
	{
		BufferedReader bufferedReader = null;
		try
		{
			// The file is opened twice, once to detect the charset and once to read it; a
			// user-defined charset overrides the detected one, which is otherwise saved in the
			// settings.
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset())
			{
				fileSettings.setCharset(charset);
			}
			else
			{
				charset = fileSettings.getCharset();
			}
			readRISFile(FileParser.getInputStream(file.toURI()), charset);
		}
		catch (Exception e)
		{
			// All failures are rethrown as an IOException naming the RIS file, with the line
			// number added only when a FileReadException carries one other than -1.
			if (e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1)
			{
				throw new IOException("Error while reading RIS file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			}
			else
			{
				throw new IOException("Error while reading RIS file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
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
		// True when any record took its abstract from AB or from N2; the same either-tag rule
		// applies to authors, year and title below.
		return hasField(AB_FIELD_INDEX) || hasField(N2_FIELD_INDEX);
	}
	
	/**
	 * Affiliations, database keywords, references, source and times cited are not read from RIS
	 * records, so those getters return false.
	 */
	public boolean hasAffiliationsField()
	{
		return false;
	}
	
	public boolean hasAuthorsField()
	{
		return hasField(AU_FIELD_INDEX) || hasField(A1_FIELD_INDEX);
	}
	
	public boolean hasAuthorKeywordsField()
	{
		return hasField(KW_FIELD_INDEX);
	}
	
	public boolean hasDatabaseKeywordsField()
	{
		return false;
	}
	
	public boolean hasPublicationYearField()
	{
		return hasField(PY_FIELD_INDEX) || hasField(Y1_FIELD_INDEX);
	}
	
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
		return hasField(TI_FIELD_INDEX) || hasField(T1_FIELD_INDEX);
	}
	
	private void readRISFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader lineNumberReader = null;
		String line;
		String field;
		String value;
		Document document;
		// One record's raw values per tag; a slot stays null until its tag appears and is cleared
		// when the ER line builds the record.
		StringBuffer[] fields = new StringBuffer[FIELD_NAMES.length];
		// Only KW continuation lines consult this; -1 stops them.
		int currentFieldIndex = -1;
		// Counts the records closed by ER; a file with none is rejected after the loop.
		int nDocuments;
		
		try
		{
			lineNumberReader = new LineNumberReader(new CharsetInputStreamReader(inputStream, charset));
			line = lineNumberReader.readLine();
			if (line == null)
			{
				throw new FileReadException("File is empty.");
			}
			nDocuments = 0;
			while (line != null)
			{
				// A tag line has two spaces and a hyphen after a two-character tag, as in 'TY  -
				// JOUR'; all other lines fall to the continuation branch below.
				if (line.length() >= 5 && line.substring(2, 5).equals("  -"))
				{
					// 'KW  - gene therapy' gives field 'kw  -' and value 'gene therapy'.
					field = line.substring(0, 5).toLowerCase();
					value = line.substring(5).trim();
					// AU, A1 and KW may repeat and are joined with '; ', which RISFileParser
					// splits again; AB, N2, TI, T1, PY and Y1 may occur once per record, and a
					// second occurrence before the next ER fails with its line number.
					if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[A1_FIELD_INDEX]))
					{
						if (fields[A1_FIELD_INDEX] == null)
						{
							fields[A1_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[A1_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = A1_FIELD_INDEX;
					}
					else if (parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[AB_FIELD_INDEX]))
					{
						if (fields[AB_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple AB fields.", lineNumberReader.getLineNumber());
						}
						fields[AB_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = AB_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[AU_FIELD_INDEX]))
					{
						if (fields[AU_FIELD_INDEX] == null)
						{
							fields[AU_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[AU_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = AU_FIELD_INDEX;
					}
					else if (!parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[KW_FIELD_INDEX]))
					{
						if (fields[KW_FIELD_INDEX] == null)
						{
							fields[KW_FIELD_INDEX] = new StringBuffer(value);
						}
						else
						{
							fields[KW_FIELD_INDEX].append("; " + value);
						}
						currentFieldIndex = KW_FIELD_INDEX;
					}
					else if (parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[N2_FIELD_INDEX]))
					{
						if (fields[N2_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple N2 fields.", lineNumberReader.getLineNumber());
						}
						fields[N2_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = N2_FIELD_INDEX;
					}
					else if (field.equals(FIELD_NAMES[PY_FIELD_INDEX]))
					{
						if (fields[PY_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple PY fields.", lineNumberReader.getLineNumber());
						}
						fields[PY_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = PY_FIELD_INDEX;
					}
					else if (parseFieldsForTermMapOnly && field.equals(FIELD_NAMES[T1_FIELD_INDEX]))
					{
						if (fields[T1_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple T1 fields.", lineNumberReader.getLineNumber());
						}
						fields[T1_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = T1_FIELD_INDEX;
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
					else if (field.equals(FIELD_NAMES[Y1_FIELD_INDEX]))
					{
						if (fields[Y1_FIELD_INDEX] != null)
						{
							throw new FileReadException("Multiple Y1 fields.", lineNumberReader.getLineNumber());
						}
						fields[Y1_FIELD_INDEX] = new StringBuffer(value);
						currentFieldIndex = Y1_FIELD_INDEX;
					}
					else if (field.equals(FIELD_NAMES[ER_FIELD_INDEX]))
					{
						// ER ends a record. For each pair of alternative tags the first is used
						// and both slots are cleared, so a record with 'PY  - 2001' and 'Y1  -
						// 2000/05/01' gets year 2001 and only the PY flag is set.
						document = new Document();
						if (fields[AU_FIELD_INDEX] != null)
						{
							document.authors = RISFileParser.parseAUA1(fields[AU_FIELD_INDEX].toString());
							hasField[AU_FIELD_INDEX] = true;
							fields[AU_FIELD_INDEX] = null;
							fields[A1_FIELD_INDEX] = null;
						}
						else if (fields[A1_FIELD_INDEX] != null)
						{
							document.authors = RISFileParser.parseAUA1(fields[A1_FIELD_INDEX].toString());
							hasField[A1_FIELD_INDEX] = true;
							fields[A1_FIELD_INDEX] = null;
						}
						if (fields[AB_FIELD_INDEX] != null)
						{
							document.docAbstract = RISFileParser.parseABN2(fields[AB_FIELD_INDEX].toString());
							hasField[AB_FIELD_INDEX] = true;
							fields[AB_FIELD_INDEX] = null;
							fields[N2_FIELD_INDEX] = null;
						}
						else if (fields[N2_FIELD_INDEX] != null)
						{
							document.docAbstract = RISFileParser.parseABN2(fields[N2_FIELD_INDEX].toString());
							hasField[N2_FIELD_INDEX] = true;
							fields[N2_FIELD_INDEX] = null;
						}
						if (fields[KW_FIELD_INDEX] != null)
						{
							document.authorKeywords = RISFileParser.parseKW(fields[KW_FIELD_INDEX].toString());
							hasField[KW_FIELD_INDEX] = true;
							fields[KW_FIELD_INDEX] = null;
						}
						if (fields[PY_FIELD_INDEX] != null)
						{
							document.year = RISFileParser.parsePYY1(fields[PY_FIELD_INDEX].toString());
							hasField[PY_FIELD_INDEX] = true;
							fields[PY_FIELD_INDEX] = null;
							fields[Y1_FIELD_INDEX] = null;
						}
						else if (fields[Y1_FIELD_INDEX] != null)
						{
							document.year = RISFileParser.parsePYY1(fields[Y1_FIELD_INDEX].toString());
							hasField[Y1_FIELD_INDEX] = true;
							fields[Y1_FIELD_INDEX] = null;
						}
						if (fields[TI_FIELD_INDEX] != null)
						{
							document.title = RISFileParser.parseTIT1(fields[TI_FIELD_INDEX].toString());
							hasField[TI_FIELD_INDEX] = true;
							fields[TI_FIELD_INDEX] = null;
							fields[T1_FIELD_INDEX] = null;
						}
						else if (fields[T1_FIELD_INDEX] != null)
						{
							document.title = RISFileParser.parseTIT1(fields[T1_FIELD_INDEX].toString());
							hasField[T1_FIELD_INDEX] = true;
							fields[T1_FIELD_INDEX] = null;
						}
						documents.addDocument(document);
						nDocuments++;
						currentFieldIndex = -1;
					}
					else
					{
						// Unlisted tags such as TY, and tags outside the current mode, end any run
						// of KW continuation lines.
						currentFieldIndex = -1;
					}
				}
				else
				{
					// A non-blank untagged line after a KW line is another keyword, so 'KW  -
					// alpha' followed by 'beta' buffers 'alpha; beta'. Blank lines do not end the
					// KW run.
					if (line.trim().length() > 0 && currentFieldIndex == KW_FIELD_INDEX)
					{
						fields[KW_FIELD_INDEX].append("; " + line.trim());
					}
				}
				line = lineNumberReader.readLine();
			}
			lineNumberReader.close();
			// Tag values after the last ER line never become a document, and a file with no ER
			// line is invalid even if it has tag lines.
			if (nDocuments == 0)
			{
				throw new FileReadException("File is invalid.");
			}
		}
		finally
		{
			if (lineNumberReader != null)
			{
				lineNumberReader.close();
			}
		}
	}
}
