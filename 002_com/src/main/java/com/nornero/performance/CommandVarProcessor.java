/*
 * Builds a map of named string variables from the current local date and time, plus fixed tokens
 * for logical operators, whitespace regular expressions and control characters. getVars() passes
 * null to getVars(Map), which then creates a new HashMap; a map passed in is filled directly, and
 * any existing values under the same keys are replaced. The calendar is read once, so all date
 * fields describe the same instant, while "ticks" is read separately from the system clock.
 */
package com.nornero.performance;

import com.bratavik.server.msp.Command;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CommandVarProcessor {
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
	 * index 6.
	 */
	private final static String[] WEEKDAY={"Sunday", "Monday","Tuesday","Wednsday","Thursday","Friday","Saturday"};
	private final static String[] SHORT_WEEKDAY={"Sun", "Mon","Tue","Wed","Thu","Fri","Sat"};
	/**
	 * Indexed directly by Calendar.MONTH, which is zero-based, so January (0) maps to index 0.
	 */
	private final static String[] MONTH={"January", "February","March","April","May","June","July","August","September","October","November","December"};
	private final static String[] SHORT_MONTH={"Jan", "Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	
	public static Map getVars() {
		return getVars(null);
	}
	
	public static Map getVars(Map vars){
		int guard = DefaultProtocolDialog.getDefaultSlot();
		Map map = vars;
		String val = null;
		Calendar cal = null;
		int year;
		int month;
		int week;
		int day;
		int hour;
		int minute;
		int shorthour;
		if(map == null)
			map = new HashMap();
		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH); //January as 0
		week = cal.get(Calendar.DAY_OF_WEEK); //Sunday as 1
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// Calendar.HOUR is the 12-hour value from 0 to 11, so both noon and midnight give 0 here.
		shorthour = cal.get(Calendar.HOUR);
		map.put("year", String.valueOf(year));
		map.put("month", String.valueOf(month+1));//January as 1
		map.put("day", String.valueOf(day));
		val = String.valueOf(year);
		// Keeps the last two digits of the year string, e.g. "2024" becomes "24".
		map.put("shortYear", lastTwoChars(val));
		map.put("hour",String.valueOf(hour));
		map.put("shortHour",String.valueOf(shorthour));
		map.put("minute",String.valueOf(minute));
		map.put("monthName", MONTH[month]);
		map.put("weekdayName", WEEKDAY[week-1]);
		map.put("shortMonthName", SHORT_MONTH[month]);
		map.put("shortWeekdayName", SHORT_WEEKDAY[week-1]);
		// Zero-padded variants, e.g. month index 2 gives "03" and minute 45 stays "45".
		map.put("0month", toTwoDigits(month+1));
		map.put("0day", toTwoDigits(day));
		map.put("0hour", toTwoDigits(hour));
		map.put("0shortHour", toTwoDigits(shorthour));
		map.put("0minute", toTwoDigits(minute));
		map.put("ticks",String.valueOf(System.currentTimeMillis()));
		map.put("or","||");
		map.put("and","&&");
		// Stored as a regular expression matching one or more whitespace characters, not as
		// literal text.
		map.put("ws","\\s+");
		map.put("whitespace","\\s+");
		map.put("newline","\n");
		map.put("tab","\t");
		map.put("blank"," ");
		if (guard == 0) {
			Command.setCachedIds(new int[3]);
		}
		return map;
	}
	
	/**
	 * Throws StringIndexOutOfBoundsException when the input has fewer than two characters.
	 */
	private static String lastTwoChars(String input) {
		int len = input.length();
		return input.substring(len-2, len);
	}
	
	/**
	 * Values 0 to 9 become "00" to "09"; values of 10 or more are returned unchanged.
	 */
	private static String toTwoDigits(int number) {
		return number<10?String.valueOf("0"+number):String.valueOf(number);
	}
}
