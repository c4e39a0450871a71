package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.io.FileWriter;
import java.util.List;

import au.com.bytecode.opencsv.CSVWriter;

/** Writes rows (String arrays) to a CSV file; failures are logged. */
public class CsvUtil {
	public static void writeCSV(String path, List rows) {
		try {
			CSVWriter writer = new CSVWriter(new FileWriter(path));
			try {
				writer.writeAll(rows);
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			Log.error("Cannot write " + path, e);
		}
	}
}
