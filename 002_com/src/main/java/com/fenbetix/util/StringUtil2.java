package com.fenbetix.util;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the MIB browser and the SNMP stack. Strings and bytes convert one char per
 * byte (ISO-8859-1), so binary octet strings survive a round trip.
 */
public class StringUtil2
{
	/** Replaces every occurrence of <code>from</code> in <code>s</code> with <code>to</code>. */
	public static String replaceString(String s, String from, String to)
	{
		if (s == null || from == null || from.length() == 0)
			return s;
		return s.replace(from, to == null ? "" : to);
	}

	/** A copy of the string; null stays null. */
	public static String cloneString(String s)
	{
		return s == null ? null : new String(s);
	}

	/** True for a non-empty string of decimal digits only. */
	public static boolean isDigit(String s)
	{
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		return true;
	}

	/** True for a whole number, digits with an optional leading minus sign. */
	public static boolean isNumeric(String s)
	{
		if (s != null && s.startsWith("-"))
			s = s.substring(1);
		return isDigit(s);
	}

	/** True for "true", "yes", "on" or "1", in any case; false otherwise and for null. */
	public static boolean getBool(String s)
	{
		if (s == null)
			return false;
		s = s.trim();
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")
				|| s.equals("1");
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

	/** Null-safe equality: two nulls are equal. */
	public static boolean equals(String first, String second)
	{
		return first == null ? second == null : first.equals(second);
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
