package com.talvolio.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.R;
import com.talvolio.android.adapters.NewsListAdapter;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixNotification;
import com.talvolio.android.data.PixNotifications;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.NewsHttpRequest;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;
import com.talvolio.android.util.viewholders.NewsItemViewHolder;

import java.text.ParseException;
import java.util.Date;

/**
 * The signed-in user's news: likes, comments, follows, joins, invites and Facebook friends who
 * joined. A record opens its split or the profile of who acted. Loading the list marks the news
 * as seen: the news timestamp is stored, the new-news count cleared and the polling restarted.
 * Records inserted after the timestamp stored before that are shown as new.
 */
public class NewsFragment extends PixListFragment<PixNotification> implements NewsItemViewHolder.NewsProviderDelegate {

	private static final String TAG = "NewsFragment";

	private Date mLastSeenDate = null;

	public NewsFragment() {}

	static NewsFragment newInstance() {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, true);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.NEWS);
		setToolbarTitleText(getString(R.string.news_title));
		setAllowPaging(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.news_layout, container, false);
		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		return new NewsHttpRequest(this);
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		NewsListAdapter adapter = null;
		if (getActivity() != null) {
			adapter = new NewsListAdapter(getActivity(), this, R.layout.news_item_layout, this);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		if (response instanceof PixNotifications) {
			if (isFirstPage(requestContext)) {
				markNewsAsSeen();
			}
			updateAdapterData(((PixNotifications) response).getItems());
			if (mFragmentView != null && mAdapter != null) {
				mFragmentView.findViewById(R.id.newsEmpty).setVisibility(mAdapter.hasData() ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Keeps the previous timestamp for isItemNew, stores now as the news timestamp and clears the
	 * new-news count.
	 */
	private void markNewsAsSeen() {
		mLastSeenDate = parseDate(Utils.getSharedPreferencesString(PixDefs.NEWS_TIMESTAMP, null));
		Utils.setSharedPreferencesString(PixDefs.NEWS_TIMESTAMP, PixDateFormat.getPixDateInstance().getTimestamp());
		PixAppState.setNewNewsNumber(0);
		if (mController != null) {
			mController.onUpdateNewRecordsTimestamp();
		}
	}

	/**
	 * Without a stored timestamp (news never opened) every record is new.
	 */
	@Override
	public boolean isItemNew(String date) {
		if (mLastSeenDate == null) {
			return true;
		}
		Date itemDate = parseDate(date);
		return itemDate != null && itemDate.after(mLastSeenDate);
	}

	private Date parseDate(String date) {
		Date parsed = null;
		if (Utils.isValidString(date)) {
			try {
				parsed = PixDateFormat.getPixDateInstance().parse(date);
			} catch (ParseException e) {
				Utils.pixLog(TAG, "unparsable date: " + date);
			}
		}
		return parsed;
	}

	@Override
	public void onCompImageClick(String compId) {
		if (mController != null) {
			mController.gotoSingleViewRequest(compId);
		}
	}
}
