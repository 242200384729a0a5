package com.talvolio.android.ui;

import android.os.Bundle;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

/**
 * My feed, completed tab: the completed splits of the user and of the people the user follows.
 * New actions show as the count on the playground tab; new completed splits on the new-splits bar.
 */
public class MyCompletedFragment extends MyFeedFragment {

	private static final String TAG = "MyCompletedFragment";

	private static final String COMPLETED_FEED_URL = "https://api.example:443/completed";

	public MyCompletedFragment() {
		super(R.id.myFeedCompletedTab, R.id.myFeedPlaygroundTab, R.id.myFeedPlaygroundBadge);
	}

	static MyCompletedFragment newInstance() {
		MyCompletedFragment f = new MyCompletedFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.MY_COMPLETED);
		setToolbarTitleText(getString(R.string.feeds_my_feed_title));
		setRequestUrl(COMPLETED_FEED_URL);
		setAllowPaging(true);
	}

	@Override
	protected String getTimestampKey() {
		return PixDefs.COMPLETED_TIMESTAMP;
	}

	@Override
	protected void switchToOtherTab(boolean withRefresh) {
		mController.replaceMyFeedsToPlaygroundRequest(withRefresh);
	}

	public void onNewActions(int newActionsNum) {
		Utils.pixLog(TAG, "onNewActions: " + newActionsNum);
		showOtherTabCount(newActionsNum);
	}

	public void onNewCompleted(int newCompletedNum) {
		Utils.pixLog(TAG, "onNewCompleted: " + newCompletedNum);
		showNewSplits(newCompletedNum);
	}
}
