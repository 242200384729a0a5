/*
 * Fetches a list of users from a caller-supplied URL with a GET carrying only the user identity,
 * and parses the reply into PixUsers.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixUsers;
import com.talvolio.android.http.RestClient;

public class UsersFeedHttpRequest extends BaseHttpRequest {

	public UsersFeedHttpRequest(RequestDelegate delegate, String requestURL) {
		super(requestURL, delegate);
		this.setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}
	
	@Override
	protected void parseResponse() {
		// pixObject stays unset when responseJsonObject is null or when PixUsers.parseJsonObject
		// returns false.
		if (null != responseJsonObject) {
			final PixUsers pixUsers = new PixUsers(code, message);
			if (true == pixUsers.parseJsonObject(responseJsonObject))
				pixObject = pixUsers;
		}
	}
}
