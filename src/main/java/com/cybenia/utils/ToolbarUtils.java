/*
 * Gives a toolbar and its title view the background color of a color resource. The title view is
 * read through reflection from a private field declared on the toolbar's direct superclass.
 */
package com.cybenia.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ToolbarUtils {

	public static void colorToolbar(@ColorRes int color,
			Toolbar toolbar) {
		
		toolbar.setBackgroundDrawable(new ColorDrawable(toolbar.getContext()
				.getResources().getColor(color)));
		toolbar.setBackground(new ColorDrawable(toolbar.getContext()
				.getResources().getColor(color)));

		// Using reflection to get direct access to toolbar's
		// title text view and set background color

		try {

			Field f = toolbar.getClass().getSuperclass()
					.getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			TextView titleTextView = (TextView) f.get(toolbar);
			// Any failure here, such as a missing field or a title view not yet created, is
			// silently ignored.
			titleTextView.setBackgroundResource(color);

		} catch (Exception e) {

		}
	}

}
