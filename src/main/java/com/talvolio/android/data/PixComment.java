package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;

import org.json.JSONObject;

/**
 * One comment on a composition: who wrote it, the text and its server date.
 */
public class PixComment {
	private String username;
	private String fullName;
	private String picture;
	private String comment;
	private String date;

	/**
	 * Returns null when the object is null or "username" is empty. The full name and the text are
	 * stored with emoji removed.
	 */
	public static PixComment parseInstance(JSONObject jsonObject) {
		PixComment pixComment = null;

		if (jsonObject != null) {
			String username = jsonObject.optString("username", PixDefs.parsedStringFallback);
			if (!username.equalsIgnoreCase("")) {
				pixComment = new PixComment();
				pixComment.setUsername(username);
				pixComment.setFullName(Utils.removeEmoji(jsonObject.optString("fullName", PixDefs.parsedStringFallback)));
				pixComment.setPicture(jsonObject.optString("picture", PixDefs.parsedStringFallback));
				pixComment.setComment(Utils.removeEmoji(jsonObject.optString("comment", PixDefs.parsedStringFallback)));
				pixComment.setDate(jsonObject.optString("date", PixDefs.parsedStringFallback));
			}
		}

		return pixComment;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
