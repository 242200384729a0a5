/*
 * Parses the data object of a new-records answer into three int counters, each with a getter and
 * setter, while PixObject keeps the envelope's response code and message.
 */
package com.talvolio.android.data;

import org.json.JSONObject;

/**
 * Counts of records newer than the timestamps the request sent.
 */
public class PixNewRecords extends PixObject {
    private int newNews;
    private int newActions;
    private int newCompleted;

    public PixNewRecords(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }

    @Override
    public boolean parseJsonObject(JSONObject jsonObject) {
        boolean parsed = false;
        // Missing counts are read as 0.
        if (jsonObject != null) {
            // optInt also gives 0 for a value that is not a number, such as "x", and truncates 2.7
            // to 2.
            setNewNews(jsonObject.optInt("newNews", 0));
            setNewActions(jsonObject.optInt("newActions", 0));
            setNewCompleted(jsonObject.optInt("newCompleted", 0));
            parsed = true;
        }
        // A null object returns false and leaves every count at its prior value, which is 0 on a
        // fresh instance.
        return parsed;
    }

    public int getNewNews() {
        return newNews;
    }

    public void setNewNews(int newNews) {
        this.newNews = newNews;
    }

    public int getNewActions() {
        return newActions;
    }

    public void setNewActions(int newActions) {
        this.newActions = newActions;
    }

    public int getNewCompleted() {
        return newCompleted;
    }

    public void setNewCompleted(int newCompleted) {
        this.newCompleted = newCompleted;
    }
}
