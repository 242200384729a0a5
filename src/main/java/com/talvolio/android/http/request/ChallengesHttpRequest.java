/*
 * Builds a GET request for the challenges endpoint and parses its JSON answer into a PixChallenges
 * object, which becomes the request's result only when parseJsonObject returns true.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixChallenges;
import com.talvolio.android.http.RestClient;

public class ChallengesHttpRequest extends BaseHttpRequest {

	/**
	 * The featured challenges.
	 */
	public ChallengesHttpRequest(RequestDelegate delegate) {
		super("https://api.example:443/challenges", delegate);
		setRequest(RestClient.RequestMethod.GET);
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixChallenges challenges = new PixChallenges(code, message);
			if (challenges.parseJsonObject(responseJsonObject))
				pixObject = challenges;
		}
	}
}
