package com.talvolio.android.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of one composition, oldest first: the answer of the comments list and of adding a
 * comment.
 */
public class PixComments extends PixObjectsList<PixComment> {

	public PixComments(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Reads the paging fields and the "comments" array; comments that PixComment.parseInstance
	 * rejects are dropped. A missing array gives an empty list.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = super.parseJsonObject(jsonObject);
		if (parsed) {
			JSONArray commentsArray = jsonObject.optJSONArray("comments");
			if (commentsArray != null) {
				for (int i = 0; i < commentsArray.length(); ++i) {
					PixComment comment = PixComment.parseInstance(commentsArray.optJSONObject(i));
					if (comment != null) {
						items.add(comment);
					}
				}
			}
		}
		return parsed;
	}
}
