/*
 * Reads a JSON array of items, either from a file or passed in memory, into documents, and records
 * which bibliographic fields appear in at least one item. openFile detects or keeps the charset,
 * rejects an empty file by reading its first line, and then reopens the file to parse the whole
 * array. openJSONData sets UTF-8 and goes straight to readJSONData. readJSONData turns each item
 * into a document, adds it to the inherited documents, and sets hasField flags, which the
 * has...Field methods report.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONTokener;

public class WikidataFileReader extends JSONFileReader {
	
	/**
	 * Positions in the hasField array; the six constants match the array size set in the
	 * constructor.
	 */
	public final static int AUTHOR_FIELD_INDEX = 0;
	public final static int PUBLICATION_YEAR_FIELD_INDEX = 1;
	public final static int REFERENCE_FIELD_INDEX = 2;
	public final static int SOURCE_FIELD_INDEX = 3;
	public final static int TIMES_CITED_FIELD_INDEX = 4;
	public final static int TITLE_FIELD_INDEX = 5;
	
	public WikidataFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly);
		hasField = new boolean[6];
	}
	
	@Override
	public void openFile(File f) throws IOException {
		BufferedReader bufferedReader = null;
		try
		{
			// detect charset; store it unless the user defined one
			Charset detectedCharset = fileSettings.detectCharset(FileParser.getInputStream(f.toURI()));
			if (!fileSettings.isUserDefinedCharset()) fileSettings.setCharset(detectedCharset);
			else detectedCharset = fileSettings.getCharset();
			
			// read first line to determine if file is empty
			bufferedReader = new BufferedReader(
				new CharsetInputStreamReader(FileParser.getInputStream(f.toURI()), detectedCharset));
			String line = bufferedReader.readLine();
			// Closed at once because the parser below opens a fresh stream from the start of the
			// file.
			bufferedReader.close();
			if (line == null)
			{
				throw new FileReadException("File is empty.");
			}
			
			final JSONTokener jsonTokener = new JSONTokener(new CharsetInputStreamReader(FileParser.getInputStream(f.toURI()), detectedCharset));
			final JSONArray itemObjects = new JSONArray(jsonTokener);
			readJSONData(itemObjects);		
		}
		catch (Exception ex)
		{
			// Only a FileReadException that reports a line number other than -1 gets a line in the
			// message; any other failure, such as a JSON syntax error, is wrapped without one.
			if (ex instanceof FileReadException && (((FileReadException)ex).getLineNumber() != -1))
			{
				throw new IOException("Error while reading Wikidata JSON file '" +  FileParser.formatFileNameForErrorMessage(f.getName()) + "' (line " + ((FileReadException)ex).getLineNumber() + "): " + ex.getMessage());
			}
			else
			{
				throw new IOException("Error while reading Wikidata JSON file '" + FileParser.formatFileNameForErrorMessage(f.getName()) + "': " + ex.getMessage());
			}
		}
		finally
		{
			if (bufferedReader != null) bufferedReader.close();
		}	
	}
	
	@Override
	public void openJSONData(JSONArray itemObjects) throws IOException {
		try
		{
			// No file is read here, so UTF-8 is recorded as the charset instead of a detected one.
			fileSettings.setCharset(Charset.forName("UTF-8"));
			readJSONData(itemObjects);
		}
		catch (Exception ex)
		{
			throw new IOException("Error while processing Wikidata data: " +  ex.getMessage());
		}	
		
	}
	
	/**
	 * Abstract, affiliation and keyword fields are always reported absent for this format.
	 */
	@Override
	public boolean hasAbstractField() {
		return false;
	}

	@Override
	public boolean hasAffiliationsField() {
		return false;
	}

	@Override
	public boolean hasAuthorsField() {
		return hasField(AUTHOR_FIELD_INDEX);
	}

	@Override
	public boolean hasAuthorKeywordsField() {
		return false;
	}

	@Override
	public boolean hasDatabaseKeywordsField() {
		return false;
	}

	@Override
	public boolean hasPublicationYearField() {
		return hasField(PUBLICATION_YEAR_FIELD_INDEX);
	}

	@Override
	public boolean hasReferencesField() {
		return hasField(REFERENCE_FIELD_INDEX);
	}

	@Override
	public boolean hasSourceField() {
		return hasField(SOURCE_FIELD_INDEX);
	}

	@Override
	public boolean hasTimesCitedField() {
		return hasField(TIMES_CITED_FIELD_INDEX);
	}

	@Override
	public boolean hasTitleField() {
		return hasField(TITLE_FIELD_INDEX);
	}
	
	
	private void readJSONData(JSONArray itemObjects) throws IOException {
		// A file holding just "[]" also fails here, not only one with no content.
		if (itemObjects == null || itemObjects.length() == 0) throw new IOException("Invalid JSON data format.");
		
		for (int i = 0; i < itemObjects.length(); i++)
		{			
			Document document = COCIFileParser.parseItem(itemObjects.getJSONObject(i),parseFieldsForTermMapOnly);
			// Items the parser returns null for are dropped and set no flags.
			if (document == null) continue;
			documents.addDocument(document);
			
			// authors
			if (!document.authors.isEmpty()) hasField[AUTHOR_FIELD_INDEX] = true;
			// publication year
			if (document.year != -1) hasField[PUBLICATION_YEAR_FIELD_INDEX] = true;
			// references
			if (!document.references.isEmpty())
			{
				hasField[REFERENCE_FIELD_INDEX] = true;
				// Counts only documents whose reference list is non-empty.
				nDocumentsWithReferences++;
			}
			// source
			if (document.source != null) hasField[SOURCE_FIELD_INDEX] = true;
			// times cited
			if (document.nCitations > 0) hasField[TIMES_CITED_FIELD_INDEX] = true;
			
			// title
			if (document.title != null) hasField[TITLE_FIELD_INDEX] = true;
			
			
		}
	}

}
