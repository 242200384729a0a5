package com.talvolio.android;

import android.os.Handler;
import android.os.Looper;

import com.talvolio.android.data.PixNewRecords;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.BaseHttpRequest.RequestDelegate;
import com.talvolio.android.http.request.NewRecordsHttpRequest;
import com.talvolio.android.util.Utils;

/**
 * Polls the server for new records while the activity is resumed: right away, then every
 * PixDefs.notificationTimerInterval. Each poll with a signed-in user asks for the news, actions
 * and completed splits newer than the stored timestamps, stores the new-news count and hands the
 * three counts to the listener.
 */
public class NotificationsManager {
	private static final String TAG = "NotificationsManager";

	public interface onNewNotificationsListener {
		public void onNewNewsRecords(int newRecordsNum);
		public void onNewActions(int newActionsNum);
		public void onNewCompleted(int newCompletedNum);
	}

	private onNewNotificationsListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mResumed = false;

	// Raised whenever polling stops, so answers to requests sent before are dropped.
	private int mPollGeneration = 0;

	private final Runnable mPollRunnable = new Runnable() {
		@Override
		public void run() {
			checkNewRecords();
			mHandler.postDelayed(this, PixDefs.notificationTimerInterval);
		}
	};

	public NotificationsManager(onNewNotificationsListener listener) {
		mListener = listener;
	}

	public void onResume() {
		mResumed = true;
		startPolling();
	}

	public void onPause() {
		mResumed = false;
		stopPolling();
	}

	public void onDestroy() {
		mResumed = false;
		stopPolling();
		mListener = null;
	}

	/**
	 * The timestamps changed: polls again at once with the new ones.
	 */
	public void reStart() {
		stopPolling();
		if (mResumed) {
			startPolling();
		}
	}

	private void startPolling() {
		mHandler.removeCallbacks(mPollRunnable);
		mHandler.post(mPollRunnable);
	}

	private void stopPolling() {
		mHandler.removeCallbacks(mPollRunnable);
		mPollGeneration++;
	}

	private void checkNewRecords() {
		if (!PixAppState.UserInfo.isUserLogedin()) {
			return;
		}
		final int generation = mPollGeneration;

		RequestDelegate delegate = new RequestDelegate() {

			@Override
			public void requestFinished(BaseHttpRequest request, PixObject response) {
				if (generation == mPollGeneration && response instanceof PixNewRecords) {
					onNewRecords((PixNewRecords) response);
				}
			}

			@Override
			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				Utils.pixLog(TAG, "new records request failed: " + error);
			}
		};

		new NewRecordsHttpRequest(delegate,
				Utils.getSharedPreferencesString(PixDefs.NEWS_TIMESTAMP, null),
				Utils.getSharedPreferencesString(PixDefs.ACTION_TIMESTAMP, null),
				Utils.getSharedPreferencesString(PixDefs.COMPLETED_TIMESTAMP, null)).send();
	}

	private void onNewRecords(PixNewRecords newRecords) {
		Utils.pixLog(TAG, "new records: news " + newRecords.getNewNews() + ", actions "
				+ newRecords.getNewActions() + ", completed " + newRecords.getNewCompleted());

		PixAppState.setNewNewsNumber(newRecords.getNewNews());

		if (mListener != null) {
			mListener.onNewNewsRecords(newRecords.getNewNews());
			mListener.onNewActions(newRecords.getNewActions());
			mListener.onNewCompleted(newRecords.getNewCompleted());
		}
	}
}
