package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.ui.elements.FeedBarNotificationBadge;
import com.talvolio.android.ui.elements.NewSplitsBar;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

/**
 * One tab of my feed (completed or playground). Its bar switches to the other tab, which shows
 * the count of that tab's new records; this tab's new records are announced by the new-splits
 * bar, which refreshes the feed when pressed.
 */
public abstract class MyFeedFragment extends PixFeedsFragment implements NewSplitsBar.NewSplitsBarDelegate {

	private final int mTabId;
	private final int mOtherTabId;
	private final int mOtherTabBadgeId;

	private NewSplitsBar mNewSplitsBar = null;
	private FeedBarNotificationBadge mOtherTabBadge = null;
	private int mOtherTabNewNum = 0;

	protected MyFeedFragment(int tabId, int otherTabId, int otherTabBadgeId) {
		mTabId = tabId;
		mOtherTabId = otherTabId;
		mOtherTabBadgeId = otherTabBadgeId;
	}

	/** The key under which the time this feed was last seen is stored. */
	protected abstract String getTimestampKey();

	/** Replaces this tab with the other one. */
	protected abstract void switchToOtherTab(boolean withRefresh);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept between the switches of the two tabs, so each tab keeps its list.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.my_feed_layout, container, false);

		mFragmentView.findViewById(mTabId).setBackgroundColor(getResources().getColor(R.color.feeds_tab_selected_bg));
		mFragmentView.findViewById(mOtherTabId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					// The other tab is reloaded when it has new records to show.
					boolean withRefresh = mOtherTabNewNum > 0;
					// The count is consumed by that reload.
					showOtherTabCount(0);
					switchToOtherTab(withRefresh);
				}
			}
		});
		mOtherTabBadge = (FeedBarNotificationBadge) mFragmentView.findViewById(mOtherTabBadgeId);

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
			// The records up to now are seen: count new ones from here.
			Utils.setSharedPreferencesString(getTimestampKey(), PixDateFormat.getPixDateInstance().getTimestamp());
			if (mNewSplitsBar != null) {
				mNewSplitsBar.hide();
			}
			if (mController != null) {
				mController.onUpdateNewRecordsTimestamp();
			}
		}
	}

	/** New records of the other tab: shown as the count on its tab. */
	protected void showOtherTabCount(int newNum) {
		mOtherTabNewNum = newNum;
		if (mOtherTabBadge != null) {
			if (newNum > 0) {
				mOtherTabBadge.show(newNum);
			} else {
				mOtherTabBadge.hide();
			}
		}
	}

	/** New records of this tab: announced by the new-splits bar. */
	protected void showNewSplits(int newNum) {
		if (mNewSplitsBar != null) {
			if (newNum > 0) {
				mNewSplitsBar.setNewSplitsNumber(newNum);
				mNewSplitsBar.show();
			} else {
				mNewSplitsBar.hide();
			}
		}
	}

	@Override
	public void onNewSplitsBarClick() {
		mNewSplitsBar.hide();
		refreshList();
	}
}
