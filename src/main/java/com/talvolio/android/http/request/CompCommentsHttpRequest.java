/*
 * Fetches the comments of one composition with a GET that carries the composition id and the user
 * identity, and parses the answer into PixComments. A failed parse or a null JSON answer assigns
 * no result.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixComments;
import com.talvolio.android.http.RestClient;

public class CompCommentsHttpRequest extends BaseHttpRequest {

	public CompCommentsHttpRequest(RequestDelegate delegate, String compId) {
		super("https://api.example:443/comments", delegate);
		this.addParam("compId", compId);
		this.setRequest(RestClient.RequestMethod.GET);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixComments pixComments = new PixComments(code, message);
			if (true == pixComments.parseJsonObject(responseJsonObject))
				pixObject = pixComments;
		}
	}
}
