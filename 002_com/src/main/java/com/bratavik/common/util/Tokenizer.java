/*
 * Splits a line at a delimiter character into a String array, building it in a StringArray. One
 * overload ignores delimiters between a begin pattern and the next end pattern. Another can drop
 * empty columns. Every overload returns null for a null line.
 */
package com.bratavik.common.util;

/**
 * Splits lines into columns by a delimiter character.
 */
public class Tokenizer {

	private Tokenizer() {
	}

	/**
	 * Splits the line by the delimiter; delimiters found between a begin
	 * pattern and the following end pattern do not split the line.
	 */
	public static String[] parse(String line, char delimit, boolean isTrim,
			String beginPattern, String endPattern) {
		if (line == null)
			return null;

		int lenL1 = line.length();	

		StringArray columnsL1 = new StringArray();

		int serialStartIndexL1 = -1;
		int serialEndIndexL1 = -1;

		int spaceIndexL1 = -1;
		while (true) {
			// The search starts after serialEndIndexL1. After a quoted run this index is moved to
			// the end pattern while the column start stays put. For a,"b,c",d with quote patterns
			// this gives a, "b,c" with its quotes kept, and d.
			spaceIndexL1 = line.indexOf(delimit, serialEndIndexL1 + 1);

			if (spaceIndexL1 < 0) {
				// Everything after the last delimiter becomes the final column, so "a," yields "a"
				// and "".
				String columnL1 = line.substring(serialStartIndexL1 + 1);

				if (isTrim)
					columnL1 = columnL1.trim();

				columnsL1.add(columnL1);

				break;
			}

			// "" will be treated as empty string
			// however, delimiter will not be omitted
			if ((serialStartIndexL1 + 1) == spaceIndexL1) {
				// Two delimiters in a row produce an empty column without checking for a begin
				// pattern.
				columnsL1.add("");
			} else {
				/**
				 * check quot
				 */
				int quotIndexL1 = line.indexOf(beginPattern, serialEndIndexL1 + 1);

				// A begin pattern counts only if it comes before the next delimiter. If no end
				// pattern follows it, the delimiter splits the line as usual.
				if ((quotIndexL1 >= 0) && (quotIndexL1 < spaceIndexL1)) {
					// begin must before delimiter
					int nextQuotIndexL1 = line.indexOf(endPattern,
							quotIndexL1 + 1);

					if (nextQuotIndexL1 > 0) {
						serialEndIndexL1 = nextQuotIndexL1;

						continue;
					}
				}

				String columnL1 = line.substring(serialStartIndexL1 + 1,
						spaceIndexL1);

				if (isTrim)
					columnL1 = columnL1.trim();

				columnsL1.add(columnL1);
			}

			serialStartIndexL1 = spaceIndexL1;
			serialEndIndexL1 = serialStartIndexL1;
		}

		String[] columns = columnsL1.toArray();

		return columns;
	}
	
	public static String[] parse(String line, char delimit, boolean isTrim) {
		return parse(line, delimit, isTrim, false);
	}

	public static String[] parse(String line, char delimit, boolean isTrim,
			boolean isRemoveEmpty) {
		if (line == null)
			return null;

		int lenL1 = line.length();

		StringArray columnsL1 = new StringArray();

		int serialStartIndexL1 = -1;
		int serialEndIndexL1 = -1;

		int spaceIndexL1 = -1;
		while (true) {
			spaceIndexL1 = line.indexOf(delimit, serialEndIndexL1 + 1);

			if (spaceIndexL1 < 0) {
				String columnL1 = line.substring(serialStartIndexL1 + 1);

				if (isTrim)
					columnL1 = columnL1.trim();

				// With isRemoveEmpty, columns that are empty after the optional trim are dropped.
				// For example "a,,b," gives a and b, instead of a, "", b and "".
				if (isRemoveEmpty) {
					if (columnL1.length() == 0)
						break;
					else {
						columnsL1.add(columnL1);

						break;
					}
				}

				columnsL1.add(columnL1);

				break;
			}

			// "" will be treated as empty string
			// however, delimiter will not be omitted
			if ((serialStartIndexL1 + 1) == spaceIndexL1) {
				if (!isRemoveEmpty) {
					columnsL1.add("");
				}
			} else {
				String columnL1 = line.substring(serialStartIndexL1 + 1,
						spaceIndexL1);

				if (isTrim)
					columnL1 = columnL1.trim();

				if (isRemoveEmpty) {
					if (columnL1.length() != 0) {
						columnsL1.add(columnL1);
					}
				} else {
					columnsL1.add(columnL1);
				}
			}

			serialStartIndexL1 = spaceIndexL1;
			serialEndIndexL1 = serialStartIndexL1;
		}

		String[] columns = columnsL1.toArray();

		return columns;
	}
	
	public static String[] parse(String line, char delimit) {
		return parse(line, delimit, false);
	}

	public static void main(String[] args) {
		String line = "1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
		
		if (args.length > 0)
			line = args[0];
	}

}
