package com.cybenia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontUtils {

	/**
	 * Replaces one of the static Typeface constants, e.g. "MONOSPACE", with a font from assets,
	 * so views using that family get the app font. A missing field is only logged.
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			final Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			field.set(null, typeface);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			Log.e("FontUtils", "setDefaultFont:", e);
		}
	}
}
