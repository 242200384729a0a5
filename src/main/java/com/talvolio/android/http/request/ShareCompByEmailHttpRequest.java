/*
 * Asks the server to email content to an address, passing no delegate, and treats any JSON reply
 * as a PixEmptyObject.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.Utils;

public class ShareCompByEmailHttpRequest extends BaseHttpRequest {

	public ShareCompByEmailHttpRequest(String userEmail,
			String emailSubject, String emailBody) {
		super("https://api.example:443/sharebymail", null);

		// Both the recipient and the body must pass Utils.isValidString, but the subject is not
		// checked; if either check fails, no params, method or user identity are set.
		if (true == Utils.isValidString(userEmail)
				&& true == Utils.isValidString(emailBody)) {
			addParam("to", userEmail);
			addParam("subject", emailSubject);
			addParam("body", emailBody);
			setRequest(RestClient.RequestMethod.POST);
			addUserIdentity();
		}
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			pixObject = new PixEmptyObject(code, message);
		}
	}
}
