/*
 * Builds a POST that asks the server to send a password-reset email for the given address, and
 * turns any JSON reply into a PixEmptyObject holding only the response code and message.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.http.RestClient;
import com.talvolio.android.util.Utils;

public class ResetPasswordHttpRequest extends BaseHttpRequest {

    public ResetPasswordHttpRequest(final RequestDelegate delegate, final String userEMail) {
        super("https://api.example:443/sendpwdresetemail", delegate);

        // When Utils.isValidString rejects the email, neither email nor token is added, yet the
        // POST method is still set; no user identity is added here.
        if (true == Utils.isValidString(userEMail)) {
            this.addParam("email", userEMail);
            final String token = PixAppState.UserInfo.craetePixToken(userEMail);
            if (null != token)
                this.addParam("token", token);
        }
        this.setRequest(RestClient.RequestMethod.POST);
    }

    @Override
    protected void parseResponse() {
        if (null != responseJsonObject) {
            pixObject = new PixEmptyObject(code, message);
        }
    }


}
