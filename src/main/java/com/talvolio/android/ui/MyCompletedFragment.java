package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.FeedBarNotificationBadge;
import com.talvolio.android.ui.elements.NewSplitsBar;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

/**
 * My feed, completed tab: the completed splits of the user and of the people the user follows.
 * Its bar switches to the playground tab, which shows the count of new actions; new completed
 * splits are announced by the new-splits bar, which refreshes the feed when pressed.
 */
public class MyCompletedFragment extends PixFeedsFragment implements NewSplitsBar.NewSplitsBarDelegate {

	private static final String TAG = "MyCompletedFragment";

	private static final String COMPLETED_FEED_URL = "https://api.example:443/completed";

	private NewSplitsBar mNewSplitsBar = null;
	private FeedBarNotificationBadge mPlaygroundBadge = null;
	private int mNewActionsNum = 0;

	public MyCompletedFragment() {}

	static MyCompletedFragment newInstance_2() {
		MyCompletedFragment f = new MyCompletedFragment();
		Bundle b = new Bundle();
		b.putBoolean("FRAG_ARG_SECURED", true);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept between the switches of the two tabs, so each tab keeps its list.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.my_feed_layout, container, false);

		mFragmentView.findViewById(R.id.myFeedCompletedTab).setBackgroundColor(getResources().getColor(R.color.feeds_tab_selected_bg));
		mFragmentView.findViewById(R.id.myFeedPlaygroundTab).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					// The playground is reloaded when it has new actions to show.
					boolean withRefresh = mNewActionsNum > 0;
					// The count is consumed by that reload.
					onNewActions(0);
					mController.replaceMyFeedsToPlaygroundRequest(withRefresh);
				}
			}
		});
		mPlaygroundBadge = (FeedBarNotificationBadge) mFragmentView.findViewById(R.id.myFeedPlaygroundBadge);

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
			// The completed splits up to now are seen: count new ones from here.
			Utils.setSharedPreferencesString(PixDefs.COMPLETED_TIMESTAMP, PixDateFormat.getPixDateInstance().getTimestamp());
			if (mNewSplitsBar != null) {
				mNewSplitsBar.hide();
			}
			if (mController != null) {
				mController.onUpdateNewRecordsTimestamp();
			}
		}
	}

	/**
	 * New actions belong to the playground: shown as the count on its tab.
	 */
	public void onNewActions(int newActionsNum) {
		Utils.pixLog(TAG, "onNewActions: " + newActionsNum);
		mNewActionsNum = newActionsNum;
		if (mPlaygroundBadge != null) {
			if (newActionsNum > 0) {
				mPlaygroundBadge.show(newActionsNum);
			} else {
				mPlaygroundBadge.hide();
			}
		}
	}

	/**
	 * New completed splits belong to this feed: announced by the new-splits bar.
	 */
	public void onNewCompleted(int newCompletedNum) {
		Utils.pixLog(TAG, "onNewCompleted: " + newCompletedNum);
		if (mNewSplitsBar != null) {
			if (newCompletedNum > 0) {
				mNewSplitsBar.setNewSplitsNumber(newCompletedNum);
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
