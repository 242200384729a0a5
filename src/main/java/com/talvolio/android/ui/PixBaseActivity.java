package com.talvolio.android.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the app. Adds onResumeFragments, called once the activity and its fragments
 * are resumed (support-v4 r7 resumes the fragments in onPostResume).
 */
public class PixBaseActivity extends FragmentActivity {

	@Override
	protected void onPostResume() {
		super.onPostResume();
		onResumeFragments();
	}

	protected void onResumeFragments() {
	}
}
