package com.talvolio.android.http.request;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.time.PixDateFormat;

public class CompLikeHttpRequest extends BaseHttpRequest {

	public CompLikeHttpRequest(RequestDelegate delegate, PixComposition comp, boolean liked) {
		// true likes the composition, false takes the like back. The choice is also kept in the
		// request context.
		super(liked ? "https://api.example:443/like"
				: "https://api.example:443/unlike", delegate);
		getRequestContext().putBoolean(PixDefs.REQ_CTX_COMP_LIKED, liked);
		// comp must not be null, because getCompId is called on it directly.
		addParam("cid", comp.getCompId());
		addParam("timestamp", PixDateFormat.getPixDateInstance().getTimestamp());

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
