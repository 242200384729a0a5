/*
 * Adds the challenge array to the base list's parse. Entries that PixChallenge.parseInstance turns
 * down, such as null or untagged ones, are skipped. A missing array leaves the list empty, and the
 * parse still counts as successful.
 */
package com.talvolio.android.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The featured challenges, in the "challenges" array of the answer.
 */
public class PixChallenges extends PixObjectsList<PixChallenge> {

	public PixChallenges(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = super.parseJsonObject(jsonObject);
		if (parsed) {
			// Read only when the base parse succeeded; otherwise the list is left as it was.
			JSONArray challengesArray = jsonObject.optJSONArray("challenges");
			if (challengesArray != null) {
				for (int i = 0; i < challengesArray.length(); ++i) {
					PixChallenge challenge = PixChallenge.parseInstance(challengesArray.optJSONObject(i));
					if (challenge != null) {
						items.add(challenge);
					}
				}
			}
		}
		return parsed;
	}
}
