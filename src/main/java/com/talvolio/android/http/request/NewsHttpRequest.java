/*
 * Sends a GET for news with the user identity attached and parses the answer into
 * PixNotifications. When no JSON came back or parsing fails, this method assigns no result.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixNotifications;
import com.talvolio.android.http.RestClient;

public class NewsHttpRequest extends BaseHttpRequest {

	/**
	 * The signed-in user's news records, newest first.
	 */
	public NewsHttpRequest(RequestDelegate delegate) {
		super("https://api.example:443/news", delegate);
		this.setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixNotifications pixNotifications = new PixNotifications(code, message);
			if (true == pixNotifications.parseJsonObject(responseJsonObject))
				pixObject = pixNotifications;
		}
	}
}
