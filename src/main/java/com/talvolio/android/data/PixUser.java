package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import org.json.JSONObject;

/**
 * A user as listed by the server. followStatus is -1 when no follow button applies (the signed-in
 * user), 0 when not followed and 1 when followed. selected is local list state only.
 */
public class PixUser {
	private String username;
	private String fullName;
	private String picture;
	private int followStatus = PixDefs.parsedIntFallback;
	private boolean selected = false;

	/**
	 * Returns null when the object is null or "username" is empty. The full name is stored with
	 * emoji removed; a missing "followStatus" reads as -1.
	 */
	public static PixUser parseInstance(JSONObject jsonObject) {
		PixUser user = null;

		if (jsonObject != null) {
			String username = jsonObject.optString("username", PixDefs.parsedStringFallback);
			if (!username.equalsIgnoreCase("")) {
				user = new PixUser();
				user.setUsername(username);
				user.setFullName(Utils.removeEmoji(jsonObject.optString("fullName", PixDefs.parsedStringFallback)));
				user.setPicture(jsonObject.optString("picture", PixDefs.parsedStringFallback));
				user.setFollowStatus(jsonObject.optInt("followStatus", PixDefs.parsedIntFallback));
			}
		}

		return user;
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

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
