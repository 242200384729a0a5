package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import org.json.JSONObject;

/**
 * One news record. notificationType is one of "liked", "commented", "followed", "joined",
 * "fbFriendJoined" and "invited"; username, fullName and picture name the user who acted, and
 * compId and compUrl the composition concerned (empty for follows). state is local only: 0 unknown,
 * 1 new, 2 read.
 */
public class PixNotification {
	private String notificationType;
	private String username;
	private String fullName;
	private String picture;
	private String compId;
	private String compUrl;
	private String date;
	private String insertDate;
	private int state = 0;

	/**
	 * Returns null when the object is null or "notificationType" is empty. The full name is stored
	 * with emoji removed.
	 */
	public static PixNotification parseInstance(JSONObject jsonObject) {
		PixNotification notification = null;

		if (jsonObject != null) {
			String notificationType = jsonObject.optString("notificationType", PixDefs.parsedStringFallback);
			if (!notificationType.equalsIgnoreCase("")) {
				notification = new PixNotification();
				notification.setNotificationType(notificationType);
				notification.setUsername(jsonObject.optString("username", PixDefs.parsedStringFallback));
				notification.setFullName(Utils.removeEmoji(jsonObject.optString("fullName", PixDefs.parsedStringFallback)));
				notification.setPicture(jsonObject.optString("picture", PixDefs.parsedStringFallback));
				notification.setCompId(jsonObject.optString("compId", PixDefs.parsedStringFallback));
				notification.setCompUrl(jsonObject.optString("compUrl", PixDefs.parsedStringFallback));
				notification.setDate(jsonObject.optString("date", PixDefs.parsedStringFallback));
				notification.setInsertDate(jsonObject.optString("insertDate", PixDefs.parsedStringFallback));
			}
		}

		return notification;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompUrl() {
		return compUrl;
	}

	public void setCompUrl(String compUrl) {
		this.compUrl = compUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInsertDate() {
		return insertDate;
	}

	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
