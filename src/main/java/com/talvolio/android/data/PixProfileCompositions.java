package com.talvolio.android.data;

import com.talvolio.android.globals.PixDefs;

import org.json.JSONObject;

/**
 * A profile feed: the profile's compositions plus the profile itself, read from the "user" object
 * (the user fields, the chosen cover picture and the follow counts).
 */
public class PixProfileCompositions extends PixCompositions {
	private PixUser user;
	private int coverPic;
	private int followersCount;
	private int followingCount;

	public PixProfileCompositions(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Fails when the compositions fail or "user" is missing or has no username. A missing cover
	 * picture reads as -1 and missing counts as 0.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = false;
		if (super.parseJsonObject(jsonObject)) {
			JSONObject userObject = jsonObject.optJSONObject("user");
			PixUser user = PixUser.parseInstance(userObject);
			if (user != null) {
				setUser(user);
				setCoverPic(userObject.optInt("coverPic", PixDefs.parsedIntFallback));
				setFollowersCount(userObject.optInt("followersCount", 0));
				setFollowingCount(userObject.optInt("followingCount", 0));
				parsed = true;
			}
		}
		return parsed;
	}

	public PixUser getUser() {
		return user;
	}

	public void setUser(PixUser user) {
		this.user = user;
	}

	public int getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(int coverPic) {
		this.coverPic = coverPic;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}
}
