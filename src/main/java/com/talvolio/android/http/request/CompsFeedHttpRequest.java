package com.talvolio.android.http.request;

import com.talvolio.android.data.PixCompositions;
import com.talvolio.android.http.RestClient;

public class CompsFeedHttpRequest extends BaseHttpRequest {

	public CompsFeedHttpRequest(RequestDelegate delegate, String url) {
		// The feed URL comes from the caller, which also adds the page parameter.
		super(url, delegate);
		setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixCompositions pixComps = new PixCompositions(code, message);
			if (true == pixComps.parseJsonObject(responseJsonObject))
				pixObject = pixComps;
		}
	}
}
