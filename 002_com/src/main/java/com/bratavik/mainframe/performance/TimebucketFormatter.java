/*
 * Builds "day, HH:MM", zero-padding single-digit hours and minutes; e.g. ("Mon", 7, 5) gives "Mon,
 * 07:05".
 */
package com.bratavik.mainframe.performance;

public class TimebucketFormatter {
	
	private TimebucketFormatter(){
		
	}
	
	public static String getTime(String day, int hour, int minute) {
		StringBuffer time = new StringBuffer(day);
		time.append(", ");
		if (hour < 10) {
			time.append("0");
		}
		time.append(hour);
		time.append(":");
		if (minute < 10) {
			time.append("0");
		}
		time.append(minute);
		return time.toString();
	}
}
