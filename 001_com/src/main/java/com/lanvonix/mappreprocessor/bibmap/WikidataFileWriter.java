/*
 * Saves a JSON array to a file as UTF-8 text that starts with a byte order mark.
 */
package com.lanvonix.mappreprocessor.bibmap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.json.JSONArray;

public class WikidataFileWriter extends JSONFileWriter {
	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		try
		{
			// FileOutputStream replaces any existing file content.
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(JSONFile), Charset.forName("UTF-8")));
			// BOM
			bufferedWriter.write('\uFEFF');
			// Indents four spaces per nesting level, starting at column zero.
			itemObjects.write(bufferedWriter, 4, 0);
			bufferedWriter.close();		
		}
		catch (IOException ex)
		{
			throw new IOException("Error while writing Wikidata JSON file: " +  ex.getMessage());
		}	
		
	}

}
