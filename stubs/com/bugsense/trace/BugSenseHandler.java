// Stand-in for the BugSense crash-reporting SDK class com.bugsense.trace.BugSenseHandler, written for this project.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting is not part of this build: starting a session only logs.
 */
public class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	public static void initAndStartSession(Context context, String apiKey) {
		Log.d(TAG, "crash reporting stand-in: session not started, nothing is reported");
	}
}
