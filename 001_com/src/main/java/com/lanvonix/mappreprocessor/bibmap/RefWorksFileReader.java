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

/**
 * Reads a RefWorks tagged file. Each record starts with an RT line; a line holds a two-letter tag,
 * a space and the value. Repeated A1 and K1 lines are joined with "; ". Other tagged formats with
 * the same layout (EndNote) extend this class with their own tags and parser.
 */
public class RefWorksFileReader extends BibliographicFileReader
{
	public static final String[] FIELD_NAMES = new String[]{"a1", "ab", "k1", "t1", "yr"};
	
	public static final int A1_FIELD_INDEX = 0;
	public static final int AB_FIELD_INDEX = 1;
	public static final int K1_FIELD_INDEX = 2;
	public static final int T1_FIELD_INDEX = 3;
	public static final int YR_FIELD_INDEX = 4;
	
	private String fileLabel; // The name of the format in error messages
	private String recordTag; // The tag, in lower case, that starts a record
	private String[] fieldNames; // The tags, in lower case, in the order of the *_FIELD_INDEX constants
	
	public RefWorksFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		this(fileSettings, parseFieldsForTermMapOnly, "RefWorks", "rt", FIELD_NAMES);
	}
	
	protected RefWorksFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly, String fileLabel, String recordTag, String[] fieldNames)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		this.fileLabel = fileLabel;
		this.recordTag = recordTag;
		this.fieldNames = fieldNames;
		hasField = new boolean[fieldNames.length];
	}
	
	public void openFile(File file) throws IOException
	{
		try
		{
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset())
				fileSettings.setCharset(charset);
			else
				charset = fileSettings.getCharset();
			readFile(FileParser.getInputStream(file.toURI()), charset);
		}
		catch (Exception e)
		{
			if (e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1)
				throw new IOException("Error while reading " + fileLabel + " file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			else
				throw new IOException("Error while reading " + fileLabel + " file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
		}
	}
	
	public boolean hasAbstractField()
	{
		return hasField(AB_FIELD_INDEX);
	}
	
	public boolean hasAffiliationsField()
	{
		return false;
	}
	
	public boolean hasAuthorsField()
	{
		return hasField(A1_FIELD_INDEX);
	}
	
	public boolean hasAuthorKeywordsField()
	{
		return hasField(K1_FIELD_INDEX);
	}
	
	public boolean hasDatabaseKeywordsField()
	{
		return false;
	}
	
	public boolean hasPublicationYearField()
	{
		return hasField(YR_FIELD_INDEX);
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
		return hasField(T1_FIELD_INDEX);
	}
	
	private void readFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader lineNumberReader = null;
		StringBuffer[] fields = new StringBuffer[fieldNames.length];
		int nDocuments = 0;
		
		try
		{
			lineNumberReader = new LineNumberReader(new CharsetInputStreamReader(inputStream, charset));
			String line = lineNumberReader.readLine();
			if (line == null)
				throw new FileReadException("File is empty.");
			for (; line != null; line = lineNumberReader.readLine())
			{
				if (line.length() < 3 || line.charAt(2) != ' ')
					continue;
				String field = line.substring(0, 2).toLowerCase();
				String value = line.substring(3).trim();
				if (field.equals(recordTag))
				{
					// A new record starts, so the previous one is complete.
					if (nDocuments > 0)
						addDocument(fields);
					nDocuments++;
				}
				else if (nDocuments > 0)
				{
					for (int i = 0; i < fieldNames.length; i++)
					{
						// Authors and keywords are kept only for bibliographic maps; abstract and
						// title only for term maps. The year is always kept.
						boolean read = (i == YR_FIELD_INDEX) || (parseFieldsForTermMapOnly == (i == AB_FIELD_INDEX || i == T1_FIELD_INDEX));
						if (read && field.equals(fieldNames[i]))
						{
							if (fields[i] == null)
								fields[i] = new StringBuffer(value);
							else if (i == A1_FIELD_INDEX || i == K1_FIELD_INDEX)
								fields[i].append("; " + value);
							else
								throw new FileReadException("Multiple " + fieldNames[i].toUpperCase() + " fields.", lineNumberReader.getLineNumber());
						}
					}
				}
			}
			lineNumberReader.close();
			if (nDocuments == 0)
				throw new FileReadException("File is invalid.");
			addDocument(fields);
		}
		finally
		{
			if (lineNumberReader != null)
				lineNumberReader.close();
		}
	}
	
	/**
	 * Builds a Document from the collected fields and clears them for the next record.
	 */
	private void addDocument(StringBuffer[] fields)
	{
		Document document = new Document();
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				values[i] = fields[i].toString();
				hasField[i] = true;
			}
			fields[i] = null;
		}
		setFields(document, values);
		documents.addDocument(document);
	}
	
	/**
	 * Sets the fields of the document from the values of a record, which are null where the record
	 * lacks the field.
	 */
	protected void setFields(Document document, String[] values)
	{
		if (values[A1_FIELD_INDEX] != null)
			document.authors = RefWorksFileParser.parseA1(values[A1_FIELD_INDEX]);
		if (values[AB_FIELD_INDEX] != null)
			document.docAbstract = RefWorksFileParser.parseAB(values[AB_FIELD_INDEX]);
		if (values[K1_FIELD_INDEX] != null)
			document.authorKeywords = RefWorksFileParser.parseK1(values[K1_FIELD_INDEX]);
		if (values[T1_FIELD_INDEX] != null)
			document.title = RefWorksFileParser.parseT1(values[T1_FIELD_INDEX]);
		if (values[YR_FIELD_INDEX] != null)
			document.year = RefWorksFileParser.parseYR(values[YR_FIELD_INDEX]);
	}
}
