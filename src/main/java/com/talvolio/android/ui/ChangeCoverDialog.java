/*
 * A dialog that lists one tappable thumbnail per entry of the profile_covers array. Tapping a
 * thumbnail logs the choice, posts its index with UpdateCoverPicHttpRequest and closes the dialog
 * at once, without waiting for the answer. The outcome reaches the ChangeCoverFragmentDelegate
 * later through the anonymous RequestDelegate: the chosen index on success, the error on failure.
 * getCoverRes maps a stored index back to a drawable.
 */
package com.talvolio.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UpdateCoverPicHttpRequest;
import com.talvolio.android.ui.elements.PixDialog;
import com.talvolio.android.util.Utils;

import java.util.HashMap;

/**
 * Shows the cover pictures (@array/profile_covers); the chosen one is sent to the server by its
 * index, and the delegate hears how that went.
 */
public class ChangeCoverDialog extends PixDialog {

	private static final String TAG = "ChangeCoverDialog";

	public interface ChangeCoverFragmentDelegate {
		public void onCoverPicChanged(int coverIndex);
		public void onCoverPicChangeFailed(PixError error);
	}

	private ChangeCoverFragmentDelegate mDelegate;

	public ChangeCoverDialog(Context context, ChangeCoverFragmentDelegate delegate) {
		super(context, R.layout.profile_change_cover_dialog);
		mDelegate = delegate;

		ViewGroup coversList = (ViewGroup) findViewById(R.id.changeCoverList);
		int thumbHeight = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.change_cover_thumb_height);
		int thumbMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.change_cover_thumb_margin);

		// The position of each entry in this array is the index sent to the server, so reordering
		// the array changes which cover a saved index points to.
		TypedArray covers = PixApp.getContext().getResources().obtainTypedArray(R.array.profile_covers);
		for (int i = 0; i < covers.length(); i++) {
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.FIT_XY);
			// getResourceId falls back to 0 for an entry that is not a resource.
			cover.setImageResource(covers.getResourceId(i, 0));
			// Each listener keeps its own copy of the loop index, so a click sends the position of
			// that particular thumbnail.
			cover.setOnClickListener(new OnCoverClickListener(i));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight);
			params.setMargins(0, thumbMargin, 0, thumbMargin);
			coversList.addView(cover, params);
		}
		// Android requires the TypedArray to be released, and the release has to come after the
		// last getResourceId call.
		covers.recycle();
	}

	/**
	 * The cover picture of an index; an index without a cover (-1: none chosen yet) gives the
	 * first one.
	 */
	static int getCoverRes(int coverIndex) {
		TypedArray covers = PixApp.getContext().getResources().obtainTypedArray(R.array.profile_covers);
		// For example, with 5 covers an index of 3 gives entry 3, while 5 or -1 gives entry 0.
		int index = (coverIndex >= 0 && coverIndex < covers.length()) ? coverIndex : 0;
		int coverRes = covers.getResourceId(index, 0);
		covers.recycle();
		return coverRes;
	}

	private void sendCover(final int coverIndex) {
		Utils.pixLog(TAG, "cover chosen: " + coverIndex);

		HashMap<String, String> context = new HashMap<String, String>();
		// The index is logged as a string event parameter before the request goes out.
		context.put(PixDefs.APP_PARAM_COVER_PHOTO_ID, String.valueOf(coverIndex));
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_PROFILE, PixDefs.APP_EVENT_CHANGED_COVER_PHOTO, context);

		// coverIndex is final so that the anonymous delegate can report the same index on success.
		new UpdateCoverPicHttpRequest(new BaseHttpRequest.RequestDelegate() {

			@Override
			public void requestFinished(BaseHttpRequest request, PixObject response) {
				// The delegate may be null, so each callback checks it first.
				if (mDelegate != null) {
					mDelegate.onCoverPicChanged(coverIndex);
				}
			}

			@Override
			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				if (mDelegate != null) {
					mDelegate.onCoverPicChangeFailed(error);
				}
			}
		}, coverIndex).send();
	}

	/**
	 * Holds the index of one thumbnail, fixed when the dialog is built.
	 */
	private class OnCoverClickListener implements View.OnClickListener {

		private int mCoverIndex;

		public OnCoverClickListener(int coverIndex) {
			mCoverIndex = coverIndex;
		}

		@Override
		public void onClick(View v) {
			sendCover(mCoverIndex);
			// The dialog closes right after sending, so the callbacks can arrive after it is gone.
			// They use only mDelegate and touch none of the dialog's views.
			dismiss();
		}
	}
}
