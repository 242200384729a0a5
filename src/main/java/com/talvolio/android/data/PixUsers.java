package com.talvolio.android.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of users: followers, following, likers, search results, friends.
 */
public class PixUsers extends PixObjectsList<PixUser> {

	public PixUsers(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Reads the paging fields and the "users" array; entries that do not parse are dropped. A
	 * missing array gives an empty list.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = super.parseJsonObject(jsonObject);
		if (parsed) {
			JSONArray usersArray = jsonObject.optJSONArray("users");
			if (usersArray != null) {
				for (int i = 0; i < usersArray.length(); ++i) {
					PixUser user = PixUser.parseInstance(usersArray.optJSONObject(i));
					if (user != null) {
						items.add(user);
					}
				}
			}
		}
		return parsed;
	}
}
