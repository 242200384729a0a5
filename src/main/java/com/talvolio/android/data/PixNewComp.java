/*
 * Response object for creating a composition; it carries the compId from the reply.
 */
package com.talvolio.android.data;

import org.json.JSONObject;

public class PixNewComp extends PixObject {
    private String compId;

    public PixNewComp(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }

    @Override
    public boolean parseJsonObject(JSONObject jsonObject) {
        boolean parsed = false;
        if (jsonObject != null) {
            String compId = "";
            compId = jsonObject.optString("compId", "");
            if (!compId.equalsIgnoreCase("")) {
                setCompId(compId);
                parsed = true;
            }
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
