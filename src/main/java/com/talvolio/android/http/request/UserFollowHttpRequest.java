/*
 * Follows or unfollows a user by username in one POST with a timestamp and the user identity, and
 * turns any JSON reply into a PixEmptyObject.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.time.PixDateFormat;

public class UserFollowHttpRequest extends BaseHttpRequest {

	public UserFollowHttpRequest(RequestDelegate delegate, PixUser followeeInfo, int followOrUnfollowStatus) {
		// A status of 0 picks the follow path, and any other value, such as 1 or -1, picks the
		// unfollow path.
		super(
				(followOrUnfollowStatus == 0)
						? "https://api.example:443/follow"
						: "https://api.example:443/unfollow", delegate);
		// The raw status is kept in the request context, so the completed request still carries
		// which of the two actions was sent.
		this.getRequestContext().putInt(PixDefs.REQ_CTX_USER_FOLLOW_STATUS, followOrUnfollowStatus);
		this.addParam("un",
				followeeInfo.getUsername());
		this.addParam("timestamp",
				PixDateFormat.getPixDateInstance().getTimestamp());

		this.setRequest(RestClient.RequestMethod.POST);

		addUserIdentity();
	}
	
	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			pixObject = new PixEmptyObject(code, message);
		}
	}
}
