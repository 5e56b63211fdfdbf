package com.cybenia.utils;

import android.text.TextUtils;

public class SafeConvertUtils {
	/**
	 * Convert string to double without exception throwing
	 * 
	 * @param str
	 *            the string to be parsed
	 * 
	 * @return parsed double or 0.0 if passed string contains not numeric data
	 */
	public static  double stringToDouble(String str) {
		double result = 0;
		// Null or empty input returns 0 without logging.
		if (TextUtils.isEmpty(str)){
			return 0;
		}
		try {
			// A parse failure is logged and 0 is returned, so 0 cannot be told apart from bad
			// input.
			result = Double.parseDouble(str);
		} catch (Throwable t) {
			Logger.i(SafeConvertUtils.class, t.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Convert string to int without exception throwing
	 * 
	 * @param str
	 *            the string to be parsed
	 * 
	 * @return parsed int or 0 if passed string contains not numeric data
	 */
	public static int stringToInt(String str) {
		int result = 0;
		if (TextUtils.isEmpty(str)){
			return 0;
		}
		try {
			// Values outside the int range also fail here and return 0.
			result = Integer.parseInt(str);
		} catch (Throwable t) {
			Logger.i(SafeConvertUtils.class, t.getLocalizedMessage());
		}
		return result;
	}
}
