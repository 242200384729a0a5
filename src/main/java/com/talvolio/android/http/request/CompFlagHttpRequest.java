/*
 * Posts a flag for a composition, together with the user identity, to the flag endpoint. The
 * answer's fields are not read: any non-null JSON answer becomes an empty result that carries only
 * code and message.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.http.RestClient;

public class CompFlagHttpRequest extends BaseHttpRequest {

	public CompFlagHttpRequest(RequestDelegate delegate, PixComposition comp) {
		super("https://api.example:443/flagcomp", delegate);
		// Without a composition only the user identity is sent.
		if (null != comp)
			addParam("cid", comp.getCompId());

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
