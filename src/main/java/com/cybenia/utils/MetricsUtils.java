/*
 * Converts density-independent pixels to whole pixels with the display metrics of the context's
 * resources.
 */
package com.cybenia.utils;

import android.content.Context;
import android.util.TypedValue;

public class MetricsUtils {

	/**
	 * Rounds to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		// For example, 3 dp at density 1.5 gives 4.5, which rounds to 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
