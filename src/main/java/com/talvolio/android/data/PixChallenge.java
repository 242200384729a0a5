package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;

import org.json.JSONObject;

/**
 * A featured challenge: the tag ("theme") it opens and the URL of its banner image.
 */
public class PixChallenge {
	private String tag;
	private String banner;

	/**
	 * Returns null when the object is null or "tag" is empty.
	 */
	public static PixChallenge parseInstance(JSONObject jsonObject) {
		PixChallenge challenge = null;

		if (jsonObject != null) {
			String tag = jsonObject.optString("tag", PixDefs.parsedStringFallback);
			if (!tag.equalsIgnoreCase("")) {
				challenge = new PixChallenge();
				challenge.setTag(tag);
				challenge.setBanner(jsonObject.optString("banner", PixDefs.parsedStringFallback));
			}
		}

		return challenge;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
}
