// Stand-in for the Facebook Android SDK 3 class com.facebook.UiLifecycleHelper, written for this project.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ties the active session to an activity's lifecycle: makes sure there is an active session and
 * reports its state changes to the callback while the activity is resumed. The session lives in
 * memory and logs in without an activity, so saving, results and destroying need nothing.
 */
public class UiLifecycleHelper {

	private final Session.StatusCallback mCallback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		mCallback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(mCallback);
		}
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(mCallback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
