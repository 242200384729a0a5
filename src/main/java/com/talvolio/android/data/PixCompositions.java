package com.talvolio.android.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of compositions, the answer of every feed.
 */
public class PixCompositions extends PixObjectsList<PixComposition> {

	public PixCompositions(int responseCode, String responseMsg) {
		super(responseCode, responseMsg);
	}

	/**
	 * Reads the paging fields and the "comps" array; compositions that PixComposition.parseInstance
	 * rejects are dropped. A missing array gives an empty list.
	 */
	@Override
	public boolean parseJsonObject(JSONObject jsonObject) {
		boolean parsed = super.parseJsonObject(jsonObject);
		if (parsed) {
			JSONArray compsArray = jsonObject.optJSONArray("comps");
			if (compsArray != null) {
				for (int i = 0; i < compsArray.length(); ++i) {
					PixComposition comp = PixComposition.parseInstance(compsArray.optJSONObject(i));
					if (comp != null) {
						items.add(comp);
					}
				}
			}
		}
		return parsed;
	}
}
