package com.talvolio.android.data;

import org.json.JSONObject;

/**
 * Base of every parsed server answer: the envelope's response code and message, plus the parsing
 * of its data object.
 */
public class PixObject {
	private int responseCode;
	private String responseMsg;

	public PixObject(int responseCode, String responseMsg) {
		this.responseCode = responseCode;
		this.responseMsg = responseMsg;
	}

	/**
	 * Accepts any non-null data object. Subclasses read their own fields.
	 */
	public boolean parseJsonObject(JSONObject jsonObject) {
		return jsonObject != null;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
