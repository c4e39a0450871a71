package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;

/** Mail address helpers. */
public class MailUtil {
	/** The addresses of a list separated by commas or semicolons, blanks dropped. */
	public static String[] mergeEmailAddress(String addresses) {
		if (addresses == null)
			return new String[0];
		return Tokenizer.parse(addresses.replace(';', ','), ',', true, true);
	}
}
