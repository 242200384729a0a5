/*
 * Posts the user's notification preferences and reads back the settings the server returns. The
 * constructor sends each of the seven settings values as a %d-formatted param. One
 * PixNotificationsSettings type both supplies the request values and, as a new instance, holds the
 * parsed reply.
 */
package com.talvolio.android.http.request;

import com.talvolio.android.data.PixNotificationsSettings;
import com.talvolio.android.http.RestClient;

public class SetNotificationsSettingsHttpRequest extends BaseHttpRequest {

	public SetNotificationsSettingsHttpRequest(RequestDelegate delegate,
			PixNotificationsSettings settings) {
		super("https://api.example:443/setnotificationsettings", delegate);
		// A null settings object still sends the POST, carrying only the user identity.
		if (null != settings) {
			this.addParam("liked",
					String.format("%d", settings.getLiked()));
			this.addParam("commented",
					String.format("%d", settings.getCommented()));
			this.addParam("joined",
					String.format("%d", settings.getJoined()));
			this.addParam("invited",
					String.format("%d", settings.getInvited()));
			this.addParam("followed",
					String.format("%d", settings.getFollowed()));
			this.addParam("fbFriendJoined",
					String.format("%d", settings.getFbFriendJoined()));
			this.addParam("system",
					String.format("%d", settings.getSystem()));
		}
		this.setRequest(RestClient.RequestMethod.POST);
		this.addUserIdentity();
	}

	@Override
	protected void parseResponse() {
		if (null != responseJsonObject) {
			final PixNotificationsSettings pixNotifications = new PixNotificationsSettings(
					code, message);
			// When parsing fails, pixObject is left unset.
			if (true == pixNotifications.parseJsonObject(responseJsonObject))
				pixObject = pixNotifications;
		}
	}
}
