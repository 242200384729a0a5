package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.FeedBarNotificationBadge;
import com.talvolio.android.ui.elements.NewSplitsBar;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

import java.util.ArrayList;

/**
 * My feed, playground tab: the user's open splits and those the user was invited to. Its bar
 * switches back to the completed tab, which shows the count of new completed splits; new actions
 * are announced by the new-splits bar, which refreshes the feed when pressed.
 */
public class MyPlaygroundFragment extends PixFeedsFragment implements NewSplitsBar.NewSplitsBarDelegate {

	private static final String TAG = "MyPlaygroundFragment";

	private static final String PLAYGROUND_FEED_URL = "https://api.example:443/playground";

	private NewSplitsBar mNewSplitsBar = null;
	private FeedBarNotificationBadge mCompletedBadge = null;
	private int mNewCompletedNum = 0;

	public MyPlaygroundFragment() {}

	static MyPlaygroundFragment newInstance_2() {
		MyPlaygroundFragment f = new MyPlaygroundFragment();
		Bundle b = new Bundle();
		b.putBoolean("FRAG_ARG_SECURED", true);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept between the switches of the two tabs, so each tab keeps its list.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.my_feed_layout, container, false);

		mFragmentView.findViewById(R.id.myFeedPlaygroundTab).setBackgroundColor(getResources().getColor(R.color.feeds_tab_selected_bg));
		mFragmentView.findViewById(R.id.myFeedCompletedTab).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					// The completed feed is reloaded when it has new splits to show.
					boolean withRefresh = mNewCompletedNum > 0;
					// The count is consumed by that reload.
					onNewCompleted(0);
					mController.replaceMyFeedsToCompletedRequest(withRefresh);
				}
			}
		});
		mCompletedBadge = (FeedBarNotificationBadge) mFragmentView.findViewById(R.id.myFeedCompletedBadge);

		// Made in code, since only this constructor takes the click delegate.
		mNewSplitsBar = new NewSplitsBar(getActivity(), this);
		// The bar is made with its slide-in set, which would show it at once: it stays hidden
		// until show().
		mNewSplitsBar.clearAnimation();
		mNewSplitsBar.setVisibility(View.GONE);
		ViewGroup barFrame = (ViewGroup) mFragmentView.findViewById(R.id.myFeedNewSplitsBarFrame);
		barFrame.addView(mNewSplitsBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.feeds_new_splits_bar_height)));

		return mFragmentView;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		super.handleListResponse(response, requestContext);
		if (isFirstPage(requestContext)) {
			// The actions up to now are seen: count new ones from here.
			Utils.setSharedPreferencesString(PixDefs.ACTION_TIMESTAMP, PixDateFormat.getPixDateInstance().getTimestamp());
			if (mNewSplitsBar != null) {
				mNewSplitsBar.hide();
			}
			if (mController != null) {
				mController.onUpdateNewRecordsTimestamp();
			}
		}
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

	/**
	 * New actions belong to this feed: announced by the new-splits bar.
	 */
	public void onNewActions(int newActionsNum) {
		Utils.pixLog(TAG, "onNewActions: " + newActionsNum);
		if (mNewSplitsBar != null) {
			if (newActionsNum > 0) {
				mNewSplitsBar.setNewSplitsNumber(newActionsNum);
				mNewSplitsBar.show();
			} else {
				mNewSplitsBar.hide();
			}
		}
	}

	/**
	 * New completed splits belong to the completed feed: shown as the count on its tab.
	 */
	public void onNewCompleted(int newCompletedNum) {
		Utils.pixLog(TAG, "onNewCompleted: " + newCompletedNum);
		mNewCompletedNum = newCompletedNum;
		if (mCompletedBadge != null) {
			if (newCompletedNum > 0) {
				mCompletedBadge.show(newCompletedNum);
			} else {
				mCompletedBadge.hide();
			}
		}
	}

	@Override
	public void onNewSplitsBarClick() {
		mNewSplitsBar.hide();
		refreshList();
	}
}
