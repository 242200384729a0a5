/*
 * Posts a comment on a composition as the signed-in user and turns the reply's data into
 * PixComments.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixComments;
import com.talvolio.android.http.RestClient;

public class AddCommentHttpRequest extends BaseHttpRequest {

	public AddCommentHttpRequest(RequestDelegate delegate, String compId, String comment) {
		super("https://api.example:443/addcomment", delegate);
		this.addParam("compId", compId);
		this.addParam("comment", comment);
		this.setRequest(RestClient.RequestMethod.POST);

		// Adds username and sessionToken after the comment fields; values that are not stored are
		// left out.
		addUserIdentity();
	}

	/**
	 * The server answers with the composition's comments, the new one included.
	 */
	@Override
	protected void parseResponse() {
		// A reply without a data object, or one that parseJsonObject rejects, leaves pixObject
		// null, which the base class reports as invalid response data.
		if (null != responseJsonObject) {
			final PixComments pixComments = new PixComments(code, message);
			if (true == pixComments.parseJsonObject(responseJsonObject))
				pixObject = pixComments;
		}
	}
}
