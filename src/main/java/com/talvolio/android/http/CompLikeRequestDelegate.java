package com.talvolio.android.http;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.util.Utils;

/**
 * Answers a like or unlike request of one composition. The like button has already changed the
 * composition's liked state and count; a failed request puts them back.
 */
public class CompLikeRequestDelegate implements BaseHttpRequest.RequestDelegate {

	private static final String TAG = "CompLikeRequestDelegate";

	public interface LikeRequestDelegate {
		void LikeRequestFinished(PixComposition comp);
		void LikeRequestFinishedWithError(PixError error);
	}

	private final PixComposition mComp;
	private final LikeRequestDelegate mDelegate;

	public CompLikeRequestDelegate(PixComposition comp, LikeRequestDelegate delegate) {
		mComp = comp;
		mDelegate = delegate;
	}

	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		// Only a like is reported on; taking a like back needs nothing more.
		if (request.getRequestContext().getBoolean(PixDefs.REQ_CTX_COMP_LIKED) && null != mDelegate)
			mDelegate.LikeRequestFinished(mComp);
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		final boolean liked = request.getRequestContext().getBoolean(PixDefs.REQ_CTX_COMP_LIKED);
		Utils.pixLog(TAG, (liked ? "like" : "unlike") + " failed: " + error);
		if (null != mComp && mComp.getLiked() == (liked ? 1 : 0)) {
			mComp.setLiked(liked ? 0 : 1);
			mComp.setLikesCount(mComp.getLikesCount() + (liked ? -1 : 1));
		}
		if (null != mDelegate)
			mDelegate.LikeRequestFinishedWithError(error);
	}
}
