/*
 * Sends the app's version as a GET parameter to the version-check endpoint and parses the JSON
 * answer into a PixCheckVersion. That object becomes the request's result only if parseJsonObject
 * returns true; a null JSON answer leaves the result unassigned here.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixCheckVersion;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.RestClient;

public class CheckVersionHttpRequest extends BaseHttpRequest {

	public CheckVersionHttpRequest(RequestDelegate delegate) {
		super("https://api.example:443/checkversion", delegate);
		// The server compares this version name with the current one.
		addParam("version", PixAppState.getAppVersionNumber());
		setRequest(RestClient.RequestMethod.GET);
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixCheckVersion pixCheckVersion = new PixCheckVersion(code, message);
			if (true == pixCheckVersion.parseJsonObject(responseJsonObject))
				pixObject = pixCheckVersion;
		}
	}
}
