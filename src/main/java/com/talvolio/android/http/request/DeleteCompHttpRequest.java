/*
 * Posts a delete for the given composition id, together with the user identity, and parses the
 * JSON answer into PixDeleteComp. That object becomes the result only when parseJsonObject returns
 * true.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixDeleteComp;
import com.talvolio.android.http.RestClient;

public class DeleteCompHttpRequest extends BaseHttpRequest {

	public DeleteCompHttpRequest(String compId, RequestDelegate delegate) {
		super("https://api.example:443/deletecomp", delegate);
		addParam("cid", compId);

		setRequest(RestClient.RequestMethod.POST);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixDeleteComp pixDeleteComp = new PixDeleteComp(code, message);
			if (true == pixDeleteComp.parseJsonObject(responseJsonObject))
				pixObject = pixDeleteComp;
		}
	}
}
