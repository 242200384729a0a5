package com.talvolio.android.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the signed-in user's news records.
 */
public class PixNotifications extends PixObjectsList<PixNotification> {

	public PixNotifications(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Reads the paging fields and the "notifications" array; records that do not parse are
	 * dropped. A missing array gives an empty list.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = super.parseJsonObject(jsonObject);
		if (parsed) {
			JSONArray notificationsArray = jsonObject.optJSONArray("notifications");
			if (notificationsArray != null) {
				for (int i = 0; i < notificationsArray.length(); ++i) {
					PixNotification notification = PixNotification.parseInstance(notificationsArray.optJSONObject(i));
					if (notification != null) {
						items.add(notification);
					}
				}
			}
		}
		return parsed;
	}
}
