package com.talvolio.android.http.request;

import android.graphics.Bitmap;

import com.talvolio.android.data.PixEmptyObject;
import com.talvolio.android.http.RestClient;

public class UpdateProfileHttpRequest extends BaseHttpRequest {

	public UpdateProfileHttpRequest(RequestDelegate delegate, String fullName, Bitmap photo) {
		super("https://api.example:443/updateprofile", delegate);

		addParam("fn", fullName);
		// The photo goes only when a new one was chosen; the server keeps the old one otherwise.
		if (null != photo)
			addBitmap(photo);

		this.setRequest(RestClient.RequestMethod.POST);

		addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			pixObject = new PixEmptyObject(code, message);
		}
	}
}
