package com.lanvonix.mappreprocessor.termmap;

import com.lanvonix.FileData;
import com.lanvonix.FileDataValues;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URI;
import java.util.Collections;
import java.util.Vector;

/**
 * Reads a LanvoNix corpus file, which holds the text of one document on each line, and an
 * optional LanvoNix scores file, which holds the scores of one document on each line (delimited
 * like a map file, after an optional header line of "score" or "score<label>" columns). Both are
 * given as URIs.
 */
public class TermMapFileReader
{
	private FileSettings fileSettings;
	private Vector<String> documents;
	private FileDataValues scores;

	public TermMapFileReader(FileSettings fileSettings)
	{
		this.fileSettings = fileSettings;
	}

	public void openFiles(String corpusFile, String scoresFile) throws IOException
	{
		documents = new Vector<String>();
		try (LineNumberReader reader = FileData.openReader(URI.create(corpusFile), fileSettings))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				documents.add(line);
		}
		catch (IOException e)
		{
			throw FileData.readError("LanvoNix corpus file", e);
		}
		scores = new FileDataValues("score");
		if (scoresFile != null)
			try (LineNumberReader reader = FileData.openReader(URI.create(scoresFile), fileSettings))
			{
				readScores(reader);
			}
			catch (IOException e)
			{
				throw FileData.readError("LanvoNix scores file", e);
			}
	}

	private void readScores(LineNumberReader reader) throws IOException
	{
		Vector<Vector<Double>> values = new Vector<Vector<Double>>();
		Vector<String> labels = null;
		char delimiter = 0;
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			if (delimiter == 0)
				delimiter = FileParser.detectLineDelimiter(line);
			Vector<String> fields = FileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
			if ((reader.getLineNumber() == 1) && fields.get(0).toLowerCase().startsWith("score"))
			{
				labels = new Vector<String>();
				for (String field : fields)
					labels.add((field.length() > 6) ? field.substring(6, field.length() - 1) : null);
				continue;
			}
			if (values.isEmpty())
				for (int i = 0; i < ((labels != null) ? labels.size() : fields.size()); i++)
					values.add(new Vector<Double>());
			if (line.trim().isEmpty())
				fields = new Vector<String>(Collections.nCopies(values.size(), ""));
			if (fields.size() != values.size())
				throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());
			for (int i = 0; i < fields.size(); i++)
				values.get(i).add(FileParser.parseScore(fields.get(i), true, reader.getLineNumber()));
		}
		if (!values.isEmpty() && (values.get(0).size() != documents.size()))
			throw new FileReadException("The number of lines differs from that in the corpus file.");
		for (int i = 0; i < values.size(); i++)
			scores.addAttribute((labels != null) ? labels.get(i) : null, values.get(i));
	}

	public int getNDocuments()
	{
		return documents.size();
	}

	public Vector<String> getDocuments()
	{
		return documents;
	}

	/**
	 * One attribute per score column; without a scores file there are none.
	 */
	public FileDataValues getScores()
	{
		return scores;
	}
}
