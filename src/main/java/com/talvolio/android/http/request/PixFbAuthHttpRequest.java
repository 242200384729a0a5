package com.talvolio.android.http.request;

import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.http.RestClient;

public class PixFbAuthHttpRequest extends BaseHttpRequest {

	public PixFbAuthHttpRequest(RequestDelegate delegate, PixUserInfo userInfo) {
		super("https://api.example:443/fbauth", delegate);

		// Signs in with the Facebook user; the server makes an account on the first sign-in.
		// Fields that are null are not sent. The token is made from the Facebook user name by
		// the caller.
		if (null != userInfo) {
			addParam("fbid", userInfo.getFbUserId());
			addParam("fbun", userInfo.getFbUserName());
			addParam("fn", userInfo.getFullName());
			addParam("email", userInfo.getEmail());
			addParam("token", userInfo.getToken());
		}
		this.setRequest(RestClient.RequestMethod.POST);
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixAuthUserInfo pixAuthUserInfo = new PixAuthUserInfo(code, message);
			if (true == pixAuthUserInfo.parseJsonObject(responseJsonObject))
				pixObject = pixAuthUserInfo;
		}
	}
}
