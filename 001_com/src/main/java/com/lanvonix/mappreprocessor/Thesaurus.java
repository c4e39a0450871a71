package com.lanvonix.mappreprocessor;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Maps labels (authors, organizations, sources, keywords, terms, ...) to the label that replaces
 * them. A thesaurus file is a delimited file with a "label" and a "replace by" column; an empty
 * "replace by" value means the label is ignored. Labels are matched case-insensitively.
 */
public class Thesaurus
{
	private FileSettings fileSettings;
	private TreeMap<String, String> replacements;
	
	public Thesaurus(FileSettings fileSettings)
	{
		this.fileSettings = fileSettings;
		replacements = new TreeMap<String, String>();
	}
	
	/**
	 * Returns the replacement of the label, null if the label is to be ignored, or the label
	 * itself if the thesaurus does not hold it.
	 */
	public String replace(String label)
	{
		String key = label.toLowerCase();
		if (!replacements.containsKey(key))
			return label;
		return replacements.get(key);
	}
	
	public void importThesaurusFile(String thesaurusFile) throws IOException
	{
		String fileName = new File(URI.create(thesaurusFile).getPath()).getName();
		LineNumberReader reader = null;
		try
		{
			Charset charset = fileSettings.detectCharset(FileParser.getInputStream(URI.create(thesaurusFile)));
			if (!fileSettings.isUserDefinedCharset())
				fileSettings.setCharset(charset);
			else
				charset = fileSettings.getCharset();
			reader = new LineNumberReader(new CharsetInputStreamReader(FileParser.getInputStream(URI.create(thesaurusFile)), charset));
			String line = reader.readLine();
			if (line == null)
				throw new FileReadException("File is empty.");
			char delimiter = FileParser.detectHeaderLineDelimiter(line);
			Vector<String> fields = FileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
			int labelColumn = -1;
			int replaceByColumn = -1;
			for (int i = 0; i < fields.size(); i++)
			{
				if (fields.get(i).equalsIgnoreCase("label"))
					labelColumn = i;
				else if (fields.get(i).equalsIgnoreCase("replace by"))
					replaceByColumn = i;
			}
			if (labelColumn == -1 || replaceByColumn == -1)
				throw new FileReadException("Cannot find label and replace by columns.", reader.getLineNumber());
			for (line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.trim().isEmpty())
					continue;
				fields = FileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
				if (fields.size() <= Math.max(labelColumn, replaceByColumn))
					throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());
				String replaceBy = fields.get(replaceByColumn);
				replacements.put(fields.get(labelColumn).toLowerCase(), replaceBy.isEmpty() ? null : replaceBy);
			}
		}
		catch (Exception e)
		{
			if (e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1)
				throw new IOException("Error while reading LanvoNix thesaurus file '" + FileParser.formatFileNameForErrorMessage(fileName) + "' (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			throw new IOException("Error while reading LanvoNix thesaurus file '" + FileParser.formatFileNameForErrorMessage(fileName) + "': " + e.getMessage());
		}
		finally
		{
			if (reader != null)
				reader.close();
		}
	}
}
