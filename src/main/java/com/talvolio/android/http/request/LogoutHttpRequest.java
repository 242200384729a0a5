package com.talvolio.android.http.request;

import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.http.RestClient;

public class LogoutHttpRequest extends BaseHttpRequest {

	public LogoutHttpRequest() {
		// Nobody waits for the answer, so there is no delegate.
		super("https://api.example:443/logout", null);
		setRequest(RestClient.RequestMethod.POST);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			pixObject = new PixEmptyObject(code, message);
		}
	}
}
