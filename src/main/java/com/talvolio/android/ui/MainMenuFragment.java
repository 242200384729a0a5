/*
 * Builds the main menu, which is shown without the toolbar. onCreateView wires each menu entry to
 * one controller navigation call, guarded against a missing controller, and shows the stored
 * new-news count on the news badge. onNewNewsRecords lets the controller update that badge later.
 * Both paths go through the same helper, which shows the badge for a positive count and hides it
 * otherwise.
 */
package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.ui.elements.FeedBarNotificationBadge;
import com.talvolio.android.util.Utils;

/**
 * The main menu, lying under the first screen of the stack. Each entry opens its screen through
 * the controller; the news entry carries the count of new news.
 */
public class MainMenuFragment extends PixBaseFragment {

	private static final String TAG = "MainMenuFragment";

	/**
	 * Null until onCreateView finds it, so counts reported before then change nothing, and the
	 * view starts from the stored count instead.
	 */
	private FeedBarNotificationBadge mNewsBadge = null;

	public MainMenuFragment() {}

	static MainMenuFragment newInstance() {
		MainMenuFragment f = new MainMenuFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.MAIN_MENU);
		setToolbarVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.main_menu_layout, container, false);

		// Each listener checks the controller when clicked, not when set, so a controller attached
		// after the view is built is still used.
		setEntryClick(R.id.mainMenuPopular, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoPopularRequest();
				}
			}
		});
		setEntryClick(R.id.mainMenuFeatured, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoFeatured();
				}
			}
		});
		setEntryClick(R.id.mainMenuMyFeed, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoMyCompletedRequest();
				}
			}
		});
		setEntryClick(R.id.mainMenuNews, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoNews();
				}
			}
		});
		setEntryClick(R.id.mainMenuSearch, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoSearchUsers();
				}
			}
		});
		setEntryClick(R.id.mainMenuProfile, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					// Opens the profile of the signed-in user name as read at click time.
					mController.gotoUserProfile(PixAppState.UserInfo.getUserName());
				}
			}
		});
		setEntryClick(R.id.mainMenuNewSplit, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoChooseNewSplitFrame();
				}
			}
		});
		setEntryClick(R.id.mainMenuSettings, new View.OnClickListener() {
			public void onClick(View v) {
				if (mController != null) {
					mController.gotoSettings();
				}
			}
		});

		mNewsBadge = (FeedBarNotificationBadge) mFragmentView.findViewById(R.id.mainMenuNewsBadge);
		// Shows the count stored by the last poll, since the menu may be built after it arrived.
		showNewsCount(PixAppState.getNewNewsNumber());

		return mFragmentView;
	}

	/**
	 * An id missing from the layout is skipped instead of failing, so a layout without one of the
	 * entries still builds.
	 */
	private void setEntryClick(int entryId, View.OnClickListener listener) {
		View entry = mFragmentView.findViewById(entryId);
		if (entry != null) {
			entry.setOnClickListener(listener);
		}
	}

	/**
	 * Called by the controller with the number of news not seen yet.
	 */
	public void onNewNewsRecords(int newRecordsNum) {
		// Logged before the badge is updated, including counts of zero.
		Utils.pixLog(TAG, "onNewNewsRecords: " + newRecordsNum);
		showNewsCount(newRecordsNum);
	}

	/**
	 * Zero and negative counts both hide the badge, so 3 shows it with 3 while 0 or -1 hide it;
	 * before the view exists nothing happens.
	 */
	private void showNewsCount(int newRecordsNum) {
		if (mNewsBadge != null) {
			if (newRecordsNum > 0) {
				mNewsBadge.show(newRecordsNum);
			} else {
				mNewsBadge.hide();
			}
		}
	}
}
