package com.talvolio.android.ui;

import android.os.Bundle;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;

/**
 * My feed, playground tab: the user's open splits and those the user was invited to. New
 * completed splits show as the count on the completed tab; new actions on the new-splits bar.
 */
public class MyPlaygroundFragment extends MyFeedFragment {

	private static final String TAG = "MyPlaygroundFragment";

	private static final String PLAYGROUND_FEED_URL = "https://api.example:443/playground";

	public MyPlaygroundFragment() {
		super(R.id.myFeedPlaygroundTab, R.id.myFeedCompletedTab, R.id.myFeedCompletedBadge);
	}

	static MyPlaygroundFragment newInstance() {
		MyPlaygroundFragment f = new MyPlaygroundFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.MY_PLAYGROUND);
		setToolbarTitleText(getString(R.string.feeds_my_feed_title));
		setRequestUrl(PLAYGROUND_FEED_URL);
		setAllowPaging(true);
	}

	@Override
	protected String getTimestampKey() {
		return PixDefs.ACTION_TIMESTAMP;
	}

	@Override
	protected void switchToOtherTab(boolean withRefresh) {
		mController.replaceMyFeedsToCompletedRequest(withRefresh);
	}

	/**
	 * Drops a split from the list, e.g. the open split that a newly published split was made from.
	 */
	public void removeCompositionFromFeed(String compId) {
		Utils.pixLog(TAG, "removeCompositionFromFeed: " + compId);
		if (mAdapter != null && compId != null) {
			ArrayList<PixComposition> comps = new ArrayList<PixComposition>();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				PixComposition comp = (PixComposition) mAdapter.getItem(i);
				if (!compId.equalsIgnoreCase(comp.getCompId())) {
					comps.add(comp);
				}
			}
			changeAdapterData(comps);
			handleEmptyFeed();
		}
	}

	public void onNewActions(int newActionsNum) {
		Utils.pixLog(TAG, "onNewActions: " + newActionsNum);
		showNewSplits(newActionsNum);
	}

	public void onNewCompleted(int newCompletedNum) {
		Utils.pixLog(TAG, "onNewCompleted: " + newCompletedNum);
		showOtherTabCount(newCompletedNum);
	}
}
