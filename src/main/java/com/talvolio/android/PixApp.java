package com.talvolio.android;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The application. Keeps the application context for code that has no context of its own.
 */
public class PixApp extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Hides the soft keyboard shown for the given view. A null view (no focus) does nothing.
	 */
	public static void hideKeypad(View view) {
		if (null != view) {
			final InputMethodManager imm = (InputMethodManager) sContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean inDebug() {
		return BuildConfig.DEBUG;
	}
}
