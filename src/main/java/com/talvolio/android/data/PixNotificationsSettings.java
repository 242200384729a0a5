/*
 * Holds seven per-kind notification flags read from the server's data object, each an int with a
 * getter and setter. parseJsonObject sets all seven in one pass. A flag the server omits gets the
 * fallback rather than 0, so a caller can tell a missing kind from one switched off.
 */
package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;

import org.json.JSONObject;

/**
 * The user's push-notification settings, one flag per kind of news (1 on, 0 off). Sent by
 * SetNotificationsSettingsHttpRequest under the same names it is parsed from.
 */
public class PixNotificationsSettings extends PixObject {
	/**
	 * Each flag holds 1, 0 or the fallback. Before any parse, or after a null object, it holds the
	 * int default 0, which reads the same as off.
	 */
	private int liked;
	private int commented;
	private int joined;
	private int invited;
	private int followed;
	private int fbFriendJoined;
	private int system;

	public PixNotificationsSettings(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Succeeds for any non-null object. A missing flag reads as -1.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = false;
		// A null object sets nothing and returns false, so earlier values stay. Any other object
		// overwrites every flag, so a partial answer does not leave stale values from an earlier
		// parse.
		if (jsonObject != null) {
			setLiked(jsonObject.optInt("liked", PixDefs.parsedIntFallback));
			setCommented(jsonObject.optInt("commented", PixDefs.parsedIntFallback));
			setJoined(jsonObject.optInt("joined", PixDefs.parsedIntFallback));
			setInvited(jsonObject.optInt("invited", PixDefs.parsedIntFallback));
			setFollowed(jsonObject.optInt("followed", PixDefs.parsedIntFallback));
			setFbFriendJoined(jsonObject.optInt("fbFriendJoined", PixDefs.parsedIntFallback));
			setSystem(jsonObject.optInt("system", PixDefs.parsedIntFallback));
			parsed = true;
		}
		return parsed;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getCommented() {
		return commented;
	}

	public void setCommented(int commented) {
		this.commented = commented;
	}

	public int getJoined() {
		return joined;
	}

	public void setJoined(int joined) {
		this.joined = joined;
	}

	public int getInvited() {
		return invited;
	}

	public void setInvited(int invited) {
		this.invited = invited;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getFbFriendJoined() {
		return fbFriendJoined;
	}

	public void setFbFriendJoined(int fbFriendJoined) {
		this.fbFriendJoined = fbFriendJoined;
	}

	public int getSystem() {
		return system;
	}

	public void setSystem(int system) {
		this.system = system;
	}
}
