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
		if (values[A1_FIELD_INDEX] != null)
			document.authors = EndNoteFileParser.parseA(values[A1_FIELD_INDEX]);
		if (values[AB_FIELD_INDEX] != null)
			document.docAbstract = EndNoteFileParser.parseX(values[AB_FIELD_INDEX]);
		if (values[K1_FIELD_INDEX] != null)
			document.authorKeywords = EndNoteFileParser.parseK(values[K1_FIELD_INDEX]);
		if (values[T1_FIELD_INDEX] != null)
			document.title = EndNoteFileParser.parseT(values[T1_FIELD_INDEX]);
		if (values[YR_FIELD_INDEX] != null)
			document.year = EndNoteFileParser.parseD(values[YR_FIELD_INDEX]);
	}
}
