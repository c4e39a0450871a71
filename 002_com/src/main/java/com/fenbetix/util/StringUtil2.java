package com.fenbetix.util;

import com.bratavik.common.util.StringUtil;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the MIB browser and the SNMP stack; the checks are those of common.util's
 * StringUtil. Strings and bytes convert one char per byte (ISO-8859-1), so binary octet strings
 * survive a round trip.
 */
public class StringUtil2
{
	public static String replaceString(String s, String from, String to)
	{
		return StringUtil.replaceString(s, from, to);
	}

	/** A copy of the string; null stays null. */
	public static String cloneString(String s)
	{
		return s == null ? null : new String(s);
	}

	public static boolean isDigit(String s)
	{
		return StringUtil.isDigit(s);
	}

	public static boolean isNumeric(String s)
	{
		return StringUtil.isNumeric(s);
	}

	public static boolean getBool(String s)
	{
		return StringUtil.getBool(s);
	}

	public static byte[] toBytes(String s)
	{
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String byteToString(byte[] b)
	{
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/** Removes every occurrence of the character. */
	public static String remove(String s, char c)
	{
		return remove(s, String.valueOf(c));
	}

	/** Removes every occurrence of the text. */
	public static String remove(String s, String text)
	{
		return replaceString(s, text, "");
	}

	public static boolean equals(String first, String second)
	{
		return StringUtil.equals(first, second);
	}

	/** Null becomes the empty string. */
	public static String convertNull(String s)
	{
		return s == null ? "" : s;
	}

	/** Drops control characters other than tab, line feed and carriage return. */
	public static String removeNonPrintable(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c >= ' ' && c != 0x7f || c == '\t' || c == '\n' || c == '\r')
				sb.append(c);
		}
		return sb.toString();
	}
}
