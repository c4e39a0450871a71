package com.fenbetix.util;

/**
 * Parses hexadecimal digits of a string into a short.
 * 
 */
class HexShortParser {

	/**
	 * @param s string containing hex digits (0-9A-Fa-f); other characters are skipped and at most 4 digits are read.
	 * @return the hex integer in that the string represents.
	 */
	public static short parseShort(String s) {
		short result = 0;
		int cnt = 0;
		for (int i = 0; i < s.length() && cnt < 4; i++) {
			char c = s.charAt(i);
			// The ranges are '0'-'9', 'A'-'F' and 'a'-'f' given as exclusive bounds. Example:
			// "0x1F" reads 0, skips x, then reads 1 and F to give 0x01F = 31.
			if (c > '/' && c < ':') {
				cnt++;
				// Four digits fill all 16 bits, so "FFFF" gives -1 as a short.
				result = (short) ((result << 4) | (short) (c - '0'));
			} else if (c > '@' && c < 'G') {
				cnt++;
				result = (short) ((result << 4) | (short) (c - 'A' + 10));
			} else if (c > '`' && c < 'g') {
				cnt++;
				result = (short) ((result << 4) | (short) (c - 'a' + 10));
			}
		}
		return result;
	}

}
