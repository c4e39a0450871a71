/*
 * Static helpers that turn raw RefWorks values into Document values: empty text becomes null or an
 * empty list, A1 and K1 become lists, and YR becomes a year or -1.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.PatternMatcher;

import java.util.ArrayList;
import java.util.Arrays;

public class RefWorksFileParser
{
	// Fields
	public static final PatternMatcher SPLIT_PATTERN_A1;
	public static final PatternMatcher SPLIT_PATTERN_K1;
	
	static
	{
		// Splits at each run of semicolons plus any following whitespace, so 'Smith, J.;; Doe, A.'
		// gives two entries.
		SPLIT_PATTERN_A1 = new PatternMatcher(";+\\s*");
		SPLIT_PATTERN_K1 = new PatternMatcher(";+\\s*");
	}
	
 	// Methods
	public static ArrayList<String> parseA1(String a1)
	{
		if (a1.isEmpty())
		{
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_A1.split(a1)));
	}
	
	public static String parseAB(String ab)
	{
		if (ab.isEmpty())
		{
			return null;
		}
		return ab;
	}
	
	public static ArrayList<String> parseK1(String k1)
	{
		if (k1.isEmpty())
		{
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(SPLIT_PATTERN_K1.split(k1)));
	}
	
	public static String parseT1(String t1)
	{
		if (t1.isEmpty())
		{
			return null;
		}
		return t1;
	}
	
	public static int parseYR(String yr)
	{
		int year;
		
		year = -1;
		if (!yr.isEmpty())
		{
			try
			{
				// The whole value must be an integer; a failed parse or a value below -1 gives -1.
				year = Integer.parseInt(yr);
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
}
