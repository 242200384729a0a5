/*
 * Asks the server to check an email address in a POST with the email, a token derived from it and
 * the user identity, and parses the result into PixEmailValidation.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixEmailValidation;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.RestClient;

public class ValidateEmailHttpRequest extends BaseHttpRequest {

	public ValidateEmailHttpRequest(String userEmail, final RequestDelegate delegate) {
        super("https://api.example:443/validateemail", delegate);
        // The email is added with no null or validity check, unlike in the reset and sign-in
        // requests.
        this.addParam("email", userEmail);
        final String token = PixAppState.UserInfo.craetePixToken(userEmail);
        if (null != token)
            this.addParam("token", token);
        this.setRequest(RestClient.RequestMethod.POST);

        addUserIdentity();
	}
	
	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixEmailValidation pixEmailValidation = new PixEmailValidation(
					code, message);
			if (true == pixEmailValidation.parseJsonObject(responseJsonObject))
				pixObject = pixEmailValidation;
		}
	}
}
