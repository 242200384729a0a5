package com.talvolio.android.fb;

import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;

/**
 * Handles the answer to the "me" request: the Facebook user's id, user name, name and email go
 * into a PixUserInfo, and the Facebook id and user name are stored in PixAppState. The connection
 * delegate is the screen that started the Facebook flow, if any.
 */
public class FbAuthenticationRequestHandler extends FbBaseRequestHandler {

	private FbConnectDelegate mConnectionDelegate;
	private PixUserInfo mUserInfo;

	public FbAuthenticationRequestHandler(FbRequestHandlerDelegate delegate) {
		super(delegate, FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER);
	}

	public FbConnectDelegate getConnectionDelegate() {
		return mConnectionDelegate;
	}

	public void setConnectionDelegate(FbConnectDelegate connectionDelegate) {
		mConnectionDelegate = connectionDelegate;
	}

	/**
	 * The Facebook user, once the "me" request has finished; null before.
	 */
	public PixUserInfo getUserInfo() {
		return mUserInfo;
	}

	@Override
	protected void requestFinished(Response response) {
		GraphObject user = response.getGraphObject();

		mUserInfo = new PixUserInfo();
		mUserInfo.setFbUserId((String) user.getProperty("id"));
		mUserInfo.setFbUserName((String) user.getProperty("username"));
		mUserInfo.setFullName((String) user.getProperty("name"));
		mUserInfo.setEmail((String) user.getProperty("email"));

		PixAppState.UserInfo.setFbUserId(mUserInfo.getFbUserId());
		PixAppState.UserInfo.setFbUserName(mUserInfo.getFbUserName());

		super.requestFinished(response);
	}
}
