/*
 * Maps the watch dialog's operation and condition labels to the integer codes stored on watch
 * items, and back again. Operations use codes 1 to 3 and conditions 4 to 11, so the two ranges do
 * not overlap. It also converts seconds or minutes to milliseconds.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.io.Serializable;

public class AlarmConverter implements Serializable
{
	/**
	 * E.g. 30 seconds gives 30000.
	 */
	static public long convertSecondsToMilliseconds(int seconds)
	{
		return seconds * 1000;
	}

	public static long convertMinutesToMillseconds(int minutes)
	{
		// E.g. 5 minutes gives 5 * 60 * 1000 = 300000.
		return (minutes * 60) * 1000;
	}

	public static int convertOperationToInt(String op)
	{
		// Labels are compared ignoring case; any other label, including null, yields -1.
		if ("Get".equalsIgnoreCase(op))
			return 1;
		if ("Get Next".equalsIgnoreCase(op))
			return 2;
		if ("Get Subtree".equalsIgnoreCase(op))
			return 3;

		return -1;
	}

	public static String convertOperationToString(int operation)
	{
		switch (operation)
		{
			case 1:
				return "Get";
			case 2:
				return "Get Next";
			case 3:
				return "Get Subtree";
		}
		// Codes outside 1 to 3 fall through to this placeholder string.
		return "unknow";
	}

	public static String convertConditionToString(int condition)
	{
		switch (condition)
		{
			case 4:
				return "<";
			case 5:
				return "=";
			case 6:
				return ">";
			case 7:
				return "include";
			case 8:
				return "not include";
			case 9:
				return "between";
			case 10:
				return "not between";
			case 11:
				return "<>";
		}
		return "unknown";
	}

	public static int convertConditionToInt(String op)
	{
		// Inverse of convertConditionToString; "<>" maps to 11, the highest code, although it is
		// checked fourth.
		if ("<".equalsIgnoreCase(op))
			return 4;
		if ("=".equalsIgnoreCase(op))
			return 5;
		if (">".equalsIgnoreCase(op))
			return 6;
		if ("<>".equalsIgnoreCase(op))
			return 11;
		if ("include".equalsIgnoreCase(op))
			return 7;
		if ("not include".equalsIgnoreCase(op))
			return 8;
		if ("between".equalsIgnoreCase(op))
			return 9;
		if ("not between".equalsIgnoreCase(op))
			return 10;

		// Unknown labels give -1, which convertConditionToString turns into "unknown".
		return -1;
	}

}
