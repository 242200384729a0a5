/*
 * Response object whose parsing succeeds only when the reply carries a non-empty email.
 */
package com.talvolio.android.data;

import org.json.JSONObject;

public class PixEmailValidation extends PixObject {
    private String email;

    public PixEmailValidation(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }

    @Override
    public boolean parseJsonObject(JSONObject jsonObject) {
        boolean parsed = false;
        if (jsonObject != null) {
            String email = "";
            email = jsonObject.optString("email", "");
            if (!email.equalsIgnoreCase("")) {
                setEmail(email);
                parsed = true;
            }
        }
        return parsed;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
