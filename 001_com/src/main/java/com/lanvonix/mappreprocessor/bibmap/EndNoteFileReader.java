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
 * Reads an EndNote tagged file. Each record starts with a %0 line; a line holds a two-character tag,
 * a space and the value. Repeated %A and %K lines are joined with "; ".
 */
public class EndNoteFileReader extends BibliographicFileReader
{
	public static final String[] FIELD_NAMES = new String[]{"%a", "%d", "%k", "%t", "%x"};
	
	public static final int A_FIELD_INDEX = 0;
	public static final int D_FIELD_INDEX = 1;
	public static final int K_FIELD_INDEX = 2;
	public static final int T_FIELD_INDEX = 3;
	public static final int X_FIELD_INDEX = 4;
	
	public EndNoteFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		hasField = new boolean[FIELD_NAMES.length];
	}
	
	public void openFile(File file) throws IOException
	{
		try
		{
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(file.toURI()));
			if (!fileSettings.isUserDefinedCharset())
				fileSettings.setCharset(charset);
			readEndNoteFile(FileParser.getInputStream(file.toURI()), charset);
		}
		catch (Exception e)
		{
			if (e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1)
				throw new IOException("Error while reading EndNote file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			else
				throw new IOException("Error while reading EndNote file '" + FileParser.formatFileNameForErrorMessage(file.getName()) + "': " + e.getMessage());
		}
	}
	
	public boolean hasAbstractField()
	{
		return hasField(X_FIELD_INDEX);
	}
	
	public boolean hasAffiliationsField()
	{
		return false;
	}
	
	public boolean hasAuthorsField()
	{
		return hasField(A_FIELD_INDEX);
	}
	
	public boolean hasAuthorKeywordsField()
	{
		return hasField(K_FIELD_INDEX);
	}
	
	public boolean hasDatabaseKeywordsField()
	{
		return false;
	}
	
	public boolean hasPublicationYearField()
	{
		return hasField(D_FIELD_INDEX);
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
		return hasField(T_FIELD_INDEX);
	}
	
	private void readEndNoteFile(InputStream inputStream, Charset charset) throws IOException
	{
		LineNumberReader lineNumberReader = null;
		StringBuffer[] fields = new StringBuffer[FIELD_NAMES.length];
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
				if (field.equals("%0"))
				{
					// A new record starts, so the previous one is complete.
					if (nDocuments > 0)
						addDocument(fields);
					nDocuments++;
				}
				else if (nDocuments > 0)
				{
					for (int i = 0; i < FIELD_NAMES.length; i++)
					{
						// Authors and keywords are kept only for bibliographic maps; abstract and
						// title only for term maps. The year is always kept.
						boolean read = (i == D_FIELD_INDEX) || (parseFieldsForTermMapOnly == (i == X_FIELD_INDEX || i == T_FIELD_INDEX));
						if (read && field.equals(FIELD_NAMES[i]))
						{
							if (fields[i] == null)
								fields[i] = new StringBuffer(value);
							else if (i == A_FIELD_INDEX || i == K_FIELD_INDEX)
								fields[i].append("; " + value);
							else
								throw new FileReadException("Multiple " + FIELD_NAMES[i].toUpperCase() + " fields.", lineNumberReader.getLineNumber());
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
		if (fields[A_FIELD_INDEX] != null)
			document.authors = EndNoteFileParser.parseA(fields[A_FIELD_INDEX].toString());
		if (fields[X_FIELD_INDEX] != null)
			document.docAbstract = EndNoteFileParser.parseX(fields[X_FIELD_INDEX].toString());
		if (fields[K_FIELD_INDEX] != null)
			document.authorKeywords = EndNoteFileParser.parseK(fields[K_FIELD_INDEX].toString());
		if (fields[T_FIELD_INDEX] != null)
			document.title = EndNoteFileParser.parseT(fields[T_FIELD_INDEX].toString());
		if (fields[D_FIELD_INDEX] != null)
			document.year = EndNoteFileParser.parseD(fields[D_FIELD_INDEX].toString());
		for (int i = 0; i < FIELD_NAMES.length; i++)
		{
			if (fields[i] != null)
				hasField[i] = true;
			fields[i] = null;
		}
		documents.addDocument(document);
	}
}
