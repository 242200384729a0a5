package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import org.json.JSONObject;

/**
 * Answer of sign-up, sign-in and Facebook sign-in: the session token and the signed-in user's
 * names.
 */
public class PixAuthUserInfo extends PixObject {
	private String sessionToken;
	private String username;
	private String fullName;

	public PixAuthUserInfo(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Succeeds only when "sessionToken" and "username" are both non-empty. The full name is stored
	 * with emoji removed and may be empty.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = false;
		if (jsonObject != null) {
			String sessionToken = jsonObject.optString("sessionToken", PixDefs.parsedStringFallback);
			String username = jsonObject.optString("username", PixDefs.parsedStringFallback);
			if (!sessionToken.equalsIgnoreCase("") && !username.equalsIgnoreCase("")) {
				setSessionToken(sessionToken);
				setUsername(username);
				setFullName(Utils.removeEmoji(jsonObject.optString("fullName", PixDefs.parsedStringFallback)));
				parsed = true;
			}
		}
		return parsed;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
