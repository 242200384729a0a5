/*
 * Registers a new account in a POST with the full name, email, a token derived from the email, the
 * password and an optional photo, then parses the reply into PixAuthUserInfo just as sign-in does.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.RestClient;

public class SignupHttpRequest extends BaseHttpRequest {

	public SignupHttpRequest(RequestDelegate delegate,
			PixUserInfo userInfo) {
		super("https://api.example:443/signup", delegate);

		// Each text param is sent only when its getter returns non-null; only null is checked, so
		// an empty string is still sent.
		if (null != userInfo) {
			if (null != userInfo.getFullName()) {
				addParam("fn",
						userInfo.getFullName());
			}
			if (null != userInfo.getEmail()) {
				addParam("email", userInfo.getEmail());
				final String token = PixAppState.UserInfo.craetePixToken(userInfo.getEmail());
				if (null != token)
					addParam("token", token);
			}
			if (null != userInfo.getPassword()) {
				addParam("pwd",
						userInfo.getPassword());
			}
		}
		// The photo is attached with addBitmap after the text params and needs its own userInfo
		// null check, because it sits outside the block above.
		if (null != userInfo && null != userInfo.getUserPhoto())
			addBitmap(userInfo.getUserPhoto());

		this.setRequest(RestClient.RequestMethod.POST);
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixAuthUserInfo pixAuthUserInfo = new PixAuthUserInfo(code,
					message);
			if (true == pixAuthUserInfo.parseJsonObject(responseJsonObject))
				pixObject = pixAuthUserInfo;
		}
	}
}
