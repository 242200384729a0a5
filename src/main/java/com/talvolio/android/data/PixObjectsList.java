/*
 * Paged list response that reads the next and count values from the reply and holds items of type
 * T.
 */
package com.talvolio.android.data;

import java.util.ArrayList;

import org.json.JSONObject;

public class PixObjectsList<T> extends PixObject {
    private int next;
    private int count;

    protected ArrayList<T> items = new ArrayList<T>();

    public PixObjectsList(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }

    @Override
    public boolean parseJsonObject(JSONObject jsonObject) {
        boolean parsed = false;
        if (jsonObject != null) {
            this.next = jsonObject.optInt("next", 0);
            this.count = jsonObject.optInt("count", 0);
            parsed = true;
        }
        return parsed;
    }

    public int getCount() {
        return this.count;
    }

    public int getNext() {
        return this.next;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }
}
