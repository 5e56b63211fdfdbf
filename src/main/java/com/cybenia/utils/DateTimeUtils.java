/*
 * Formats a Date as text in fixed month-first patterns and returns null for a null date. A new
 * SimpleDateFormat is made on each call, so no formatter state is shared between threads.
 */
package com.cybenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
	public static String toBaseDateTime(Date datetime) {
		if (datetime == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		return df.format(datetime);
	}

	public static String toMPPDateTime(Date datetime) {
		if (datetime == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// Only this format renders in UTC; the others use the device's default time zone.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(datetime);
	}

	public static String toLogDateTime(Date datetime) {
		if (datetime == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return df.format(datetime);
	}

	public static String toBaseDate(Date date) {
		if (date == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		return df.format(date);
	}

	public static String toBaseTime(Date time) {
		if (time == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(time);
	}

	/**
	 * This uses the same 24-hour "HH:mm" pattern as toBaseTime, so both give identical output.
	 */
	public static String toBaseTime24Hours(Date time) {
		if (time == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(time);
	}
	
	/**
	 * For example, 5 minutes gives 300000 ms.
	 */
	public static long minutesToMillis(long mins) {
		return mins * 60 * 1000;
	}
}
