/*
 * Static helpers that turn the raw RIS values buffered by RISFileReader into Document values:
 * empty strings become null, an empty list or year -1; lists are split at semicolons; and the year
 * is cut out of the date text.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

public class RISFileParser
{
	// Fields
	public static final PatternMatcher SPLIT_PATTERN_AU_A1;
	public static final PatternMatcher SPLIT_PATTERN_KW;
	public static final PatternMatcher CLEAN_PATTERN_PY_Y1;
	
	static
	{
		SPLIT_PATTERN_AU_A1 = new PatternMatcher(";\\s+");
		SPLIT_PATTERN_KW = new PatternMatcher(";\\s+");
		// The greedy first group keeps the last run of four digits, so '1999/2003/05' yields
		// '2003'.
		CLEAN_PATTERN_PY_Y1 = new PatternMatcher("^(.*)([0-9][0-9][0-9][0-9])(.*)$", "$2");
	}
	
	// Methods
	public static String parseABN2(String ab)
	{
		if (ab.isEmpty())
		{
			return null;
		}
		return ab;
	}
	
	public static ArrayList<String> parseAUA1(String au)
	{
		if (au.isEmpty())
		{
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_AU_A1.split(au)));
	}
	
	public static ArrayList<String> parseKW(String kw)
	{
		if (kw.isEmpty())
		{
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_KW.split(kw)));
	}
	
	public static int parsePYY1(String py)
	{
		int year;
		
		year = -1;
		if (!py.isEmpty())
		{
			try
			{
				year = Integer.parseInt(CLEAN_PATTERN_PY_Y1.replace(py));
				// A year below -1 is clamped to -1, and a result that cannot be parsed leaves -1.
				if (year < -1)
				{
					year = -1;
				}
			}
			catch(NumberFormatException e)
			{
			}
		}
		return year; 
	}
	
	public static String parseTIT1(String ti)
	{
		if (ti.isEmpty())
		{
			return null;
		}
		return ti;
	}
}
