package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Converts EndNote field text into Document values; empty text yields null, an empty list or -1.
 */
public class EndNoteFileParser
{
	public static final PatternMatcher SPLIT_PATTERN_A = new PatternMatcher(";\\s+");
	public static final PatternMatcher SPLIT_PATTERN_K = new PatternMatcher(";\\s*");
	
	public static ArrayList<String> parseA(String a)
	{
		return a.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_A.split(a)));
	}
	
	/**
	 * Dates such as "2019" or "2019/05/01" give the year; the same rule as RIS's PY field.
	 */
	public static int parseD(String d)
	{
		return RISFileParser.parsePYY1(d);
	}
	
	public static ArrayList<String> parseK(String k)
	{
		return k.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_K.split(k)));
	}
	
	public static String parseT(String t)
	{
		return t.isEmpty() ? null : t;
	}
	
	public static String parseX(String x)
	{
		return x.isEmpty() ? null : x;
	}
}
