/*
 * Response object for a delete request; parseJsonObject takes compId from the reply.
 */
package com.talvolio.android.data;

import org.json.JSONObject;

public class PixDeleteComp extends PixObject {
    private String compId;

    public PixDeleteComp(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }

    @Override
    public boolean parseJsonObject(JSONObject jsonObject) {
        boolean parsed = false;
        if (jsonObject != null) {
            String compId = "";
            compId = jsonObject.optString("compId", compId);
            setCompId(compId);
            parsed = true;
        }
        return parsed;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }
}
