package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.FileSettings;

/**
 * Reads an EndNote tagged file. Each record starts with a %0 line; a line holds a two-character
 * tag, a space and the value. Repeated %A and %K lines are joined with "; ".
 */
public class EndNoteFileReader extends RefWorksFileReader
{
	/**
	 * Author, abstract, keyword, title and date tags, in the order of the RefWorks fields they
	 * stand for.
	 */
	public static final String[] FIELD_NAMES = new String[]{"%a", "%x", "%k", "%t", "%d"};
	
	public EndNoteFileReader(FileSettings fileSettings, boolean parseFieldsForTermMapOnly)
	{
		super(fileSettings, parseFieldsForTermMapOnly, "EndNote", "%0", FIELD_NAMES);
	}
	
	@Override
	protected void setFields(Document document, String[] values)
	{
		super.setFields(document, values);
		// Dates such as "2019" or "2019/05/01" give the year; the same rule as RIS's PY field.
		if (values[YR_FIELD_INDEX] != null)
			document.year = RISFileParser.parsePYY1(values[YR_FIELD_INDEX]);
	}
}
