/*
 * Tells the server which cover picture to use by sending its index as cpic in a GET with the user
 * identity, and parses the reply into a PixMessage.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixMessage;
import com.talvolio.android.http.RestClient;

public class UpdateCoverPicHttpRequest extends BaseHttpRequest {
	
	public UpdateCoverPicHttpRequest(RequestDelegate delegate, int coverIndex) {
		super("https://api.example:443/updatecoverpic", delegate);
		// The index is sent as a decimal string, so 2 becomes "2", and no range is checked.
		addParam("cpic",
				String.format("%d", coverIndex));

		this.setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixMessage pixMessage = new PixMessage(code, message);
			if (true == pixMessage.parseJsonObject(responseJsonObject))
				pixObject = pixMessage;
		}
	}
}
