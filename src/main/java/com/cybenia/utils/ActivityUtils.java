package com.cybenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cybenia.ash.init.ui.base.AppActivity;

public class ActivityUtils {

	/**
	 * The versionName from the manifest, or an empty string when the package cannot be found.
	 */
	public static String getApplicationVersion(Context context) {
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Hides the soft keyboard for the focused view; an AppActivity does it itself.
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity instanceof AppActivity) {
			((AppActivity) activity).hideKeyboard();
			return;
		}
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showToast(Context context, @StringRes int messageRes) {
		Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
	}
}
