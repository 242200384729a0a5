package com.talvolio.android.http;

import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.util.Utils;

/**
 * Answers a follow or unfollow request. The caller flips the user's follow status as soon as the
 * request is sent; a failed request puts back the status the request was sent with.
 */
public class UserFollowRequestDelegate implements BaseHttpRequest.RequestDelegate {

	private static final String TAG = "UserFollowRequestDelegate";

	private final PixUser mUser;

	public UserFollowRequestDelegate(PixUser user) {
		mUser = user;
	}

	@Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
		Utils.pixLog(TAG, "follow status of " + mUser.getUsername() + " is now " + mUser.getFollowStatus());
	}

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
		Utils.pixLog(TAG, "follow request failed: " + error);
		mUser.setFollowStatus(request.getRequestContext().getInt(PixDefs.REQ_CTX_USER_FOLLOW_STATUS));
	}
}
