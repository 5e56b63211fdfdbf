package com.cybenia.utils;

import android.os.Build;

public class PriceUtils {

	/**
	 * Below API 19 a text abbreviation is used instead of the ruble sign.
	 */
	public static final String RUBLE = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? "руб." : "₽";
	public static final String RUBLE_SPACE = " ₽";
	
	public static String getPrice(long price) {
		return String.valueOf(price) + " " + RUBLE;
	}

	public static String getPrice(float price) {
		// Whole values print without decimals; others print two decimals in the default locale,
		// which may use a comma.
		return price - Math.floor(price) == 0 ? 
				String.valueOf((int) price) + " " + RUBLE :
				String.format("%.2f", price) + " " + RUBLE;
	}	
	
	public static float getPrice(String price) {
		float result = 0;
		try {
			// Only the current RUBLE symbol is removed and a locale's decimal comma is read as a
			// point; spaces are trimmed by parseFloat, and any failure, including null, returns 0.
			result = Float.parseFloat(price.replace(RUBLE, "").replace(',', '.'));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
}
