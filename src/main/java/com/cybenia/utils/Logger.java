/*
 * Writes each log entry to Android's log at info level and, once a directory is set, appends it as
 * a timestamped line to Log.txt in that directory. The static logDir and the UTC formatter are
 * shared by all callers, and before setLogDir is called, entries reach only the Android log.
 * Callers pass either an instance or a Class, whose simple name becomes the tag and the file
 * prefix. Any exception while logging is printed rather than thrown.
 */
package com.cybenia.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Logger {
	/**
	 * One shared formatter, in UTC; SimpleDateFormat is not thread-safe, so getCurrentTimestamp is
	 * synchronized.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat(" yy-MM-dd HH:mm:ss");
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private static File logDir;
	public static final String LOG_FILENAME = "Log.txt";

	public static File getLogFile() {
		return new File(logDir, LOG_FILENAME);
	}

	public static void setLogDir(File logDir) {
		Logger.logDir = logDir;
	}

	public static boolean delete() {
		return getLogFile().delete();
	}

	private static void logToFile(Object obj, String string) {
		
		if (logDir == null)
			return;

		// For example, SafeConvertUtils.class with "x" gives "SafeConvertUtils: x"; with no
		// object, only the text is written.
		String entry = (obj == null ? "" : classOf(obj).getSimpleName() + ": ") + string;
		 
		FileWriter fw = null;
        try { 
           // Opens in append mode and closes on each entry, also when write throws.
           fw = new FileWriter(getLogFile(), true); 
           // The pattern's leading space puts a space after the opening bracket.
           fw.write("["+ getCurrentTimestamp() +"] " + entry + "\n");
        } catch (IOException ioe) { 
           ioe.printStackTrace(); 
        } finally {
           try { if (fw != null) fw.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
        }
	}

	private static String nullToString(String string) {
		return (string == null ? "null" : string);
	}

	public static void i(Object obj, String string) {
		string = nullToString(string);
		try {
			logi(getClassName(obj), string);
			logToFile(obj, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Warnings go through logw, which also logs at info level, so they differ from i only by name.
	 */
	public static void w(Object obj, String string) {
		string = nullToString(string);
		try {
			logw(getClassName(obj), string);
			logToFile(obj, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This uses the fixed tag "Info" and writes no class prefix to the file.
	 */
	public static void i(String string) {
		string = nullToString(string);
		try {
			logi("Info", string);
			logToFile(null, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized String getCurrentTimestamp() {
	    // Timestamps are taken and formatted in UTC.
	    Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(now.getTime());
    }
	
	private static String getClassName(Object obj) {
		String tag = classOf(obj).getSimpleName();
		// Anonymous classes have an empty simple name, so the superclass name is used instead.
		if (TextUtils.isEmpty(tag))
			tag = classOf(obj).getSuperclass().getSimpleName();
		return tag;
	}

	/** A caller without an instance, such as a static helper, passes its class. */
	private static Class<?> classOf(Object obj) {
		return obj instanceof Class ? (Class<?>) obj : obj.getClass();
	}
	
	private static void logw(String tag, String string) {
		logi(tag, string);
	}
	
	
	private static void logi(String tag, String string) {
		Log.i(tag, string);
	}

}
