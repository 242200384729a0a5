/*
 * Parses a profile feed reply into PixProfileCompositions, keeping the request setup of
 * CompsFeedHttpRequest unchanged; pixObject stays unset when there is no JSON or parsing fails.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixProfileCompositions;

public class ProfileFeedHttpRequest extends CompsFeedHttpRequest {

	public ProfileFeedHttpRequest(RequestDelegate delegate, String url) {
		super(delegate, url);
	}
	
	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixProfileCompositions pixComps = new PixProfileCompositions(
					code, message);
			if (true == pixComps.parseJsonObject(responseJsonObject))
				pixObject = pixComps;
		}
	}
}
