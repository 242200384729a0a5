package com.talvolio.android.ui.elements;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.R;
import com.talvolio.android.util.Utils;

/**
 * One progress message at a time: a spinner with a text. It is hidden at once, or after showing a
 * success or failure mark with a closing text for a moment.
 */
public class PixProgressIndicator {
	private static final String TAG = "PixProgressIndicator";

	private static final int INDICATION_DURATION = 1200;

	private static PixDialog mDialog = null;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private static final Runnable mDismissRunnable = new Runnable() {
		@Override
		public void run() {
			hideMessage();
		}
	};

	public static void showMessage(Context context, String message, boolean cancelable) {
		hideMessage();
		if (context == null) {
			return;
		}
		Utils.pixLog(TAG, "showMessage: " + message);

		mDialog = new PixDialog(context, R.layout.pix_dialog_progress);
		mDialog.setCancelable(cancelable);
		mDialog.setCanceledOnTouchOutside(false);
		((TextView) mDialog.findViewById(R.id.pix_progress_message)).setText(message);
		mDialog.show();
	}

	public static void hideMessage() {
		mHandler.removeCallbacks(mDismissRunnable);
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}

	public static void hideMessageWithIndication(boolean success, String message) {
		if (mDialog == null || !mDialog.isShowing()) {
			return;
		}
		Utils.pixLog(TAG, "hideMessageWithIndication: " + message);

		mDialog.findViewById(R.id.pix_progress_spinner).setVisibility(View.GONE);
		ImageView indication = (ImageView) mDialog.findViewById(R.id.pix_progress_indication);
		indication.setImageResource(success ? android.R.drawable.checkbox_on_background
				: android.R.drawable.ic_delete);
		indication.setVisibility(View.VISIBLE);
		((TextView) mDialog.findViewById(R.id.pix_progress_message)).setText(message);

		mHandler.removeCallbacks(mDismissRunnable);
		mHandler.postDelayed(mDismissRunnable, INDICATION_DURATION);
	}

	/**
	 * The dialog belongs to the pausing activity's window, so it is closed right away.
	 */
	public static void onPause() {
		hideMessage();
	}
}
