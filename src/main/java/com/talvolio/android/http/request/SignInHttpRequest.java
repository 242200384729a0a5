/*
 * Logs a user in with a POST carrying the email, a token derived from that email, and the
 * password, and parses the reply into PixAuthUserInfo.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.RestClient;

public class SignInHttpRequest extends BaseHttpRequest {
	
	public SignInHttpRequest(RequestDelegate delegate,
			PixUserInfo userInfo) {
		super("https://api.example:443/login", delegate);
		
		// Each field is added only when it is non-null, and a null userInfo still yields a POST
		// with no params.
		if (null != userInfo) {
			if (null != userInfo.getEmail()) {
				addParam("email", userInfo.getEmail());
				final String token = PixAppState.UserInfo.craetePixToken(userInfo.getEmail());
				// The token is skipped when PixAppState.UserInfo.craetePixToken returns null.
				if (null != token)
					addParam("token", token);
			}
			if (null != userInfo.getPassword())
				addParam("pwd",
						userInfo.getPassword());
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
