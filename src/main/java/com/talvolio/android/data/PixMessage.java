package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;

import org.json.JSONObject;

/**
 * Answer carrying a text message from the server.
 */
public class PixMessage extends PixObject {
	private String message;

	public PixMessage(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Succeeds for any non-null object. A missing "message" is stored as "".
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = false;
		if (jsonObject != null) {
			setMessage(jsonObject.optString("message", PixDefs.parsedStringFallback));
			parsed = true;
		}
		return parsed;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
