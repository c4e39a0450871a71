/*
 * Saves an array of OCC records as a JSON text file in UTF-8, preceded by a byte order mark and
 * pretty-printed with four-space indentation. A write failure is rethrown as an IOException whose
 * message puts a prefix before the original one.
 */
package com.lanvonix.mappreprocessor.bibmap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.json.JSONArray;

public class OCCFileWriter extends JSONFileWriter {

	// ----------------------------------------------------------------
	// InstanceVars
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Constructors/Initializers
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Set-up methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Implementation of JSONFileWriter
	// ----------------------------------------------------------------

	@Override
	public void saveJSONFile(File JSONFile, JSONArray itemObjects) throws IOException {
		BufferedWriter writer = null;

		try {
			// save file
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(JSONFile), Charset.forName("UTF-8")));

			// save Unicode Byte Order Mark
			writer.write('\ufeff');

			// org.json's write with indent factor 4 and starting indent 0 puts each element on its
			// own indented line; the mark written just before becomes the bytes EF BB BF at the
			// start of the file.
			itemObjects.write(writer, 4, 0);

			// Closing flushes the buffered text into the file; until then part of the output may
			// exist only in the buffer.
			writer.close();
		} catch (IOException ex) {
			// Only IOException is caught here; a JSONException thrown by write passes through
			// unchanged.
			throw new IOException("Error while writing OCC JSON file: " + ex.getMessage());
		}
	}

	// ----------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Public methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Protected methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	// ----------------------------------------------------------------
	// Inner classes
	// ----------------------------------------------------------------
}
