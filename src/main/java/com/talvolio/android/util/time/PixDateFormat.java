/*
 * Provides one shared date formatter for the app's timestamp pattern and turns past dates into
 * relative phrases. getPixDateInstance creates the instance on its first call and returns the same
 * one afterwards; getTimestamp formats the current time with it, and HumanFormat sorts the elapsed
 * time into minutes, hours, days, months or years and picks a localized string for that unit.
 */
package com.talvolio.android.util.time;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PixDateFormat extends SimpleDateFormat {

    /**
     * The constructor is private, so objects come only from getPixDateInstance, which stores its
     * result here.
     */
    private static PixDateFormat instance = null;

    public static PixDateFormat getPixDateInstance() {

        if (instance == null) {
            // The single 'd' writes day numbers without a leading zero, while parsing accepts one
            // or two digits.
            instance = new PixDateFormat("yyyy-MM-d'T'HH:mm:ssZZZZ");
        }
        return instance;
    }

    private PixDateFormat(String string) {
        super(string);
    }

    public String getTimestamp() {
        String timestamp = "";
        if (instance != null) {
            timestamp = instance.format(new Date());
        }
        return timestamp;
    }

    public String HumanFormat(Date date) {
        String retVal = null;
        if (date != null) {
            // A date in the future gives a negative difference and so lands in the 'just now'
            // branch.
            final long diffInMs = Utils.getTimeInMillis() - date.getTime();
            final int diffInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(diffInMs);
            int timeBefore;
            // Each branch divides the previous unit down: seconds to minutes, minutes to hours,
            // hours to days, days to 30-day months, months to 12-month years. For 90,000 seconds:
            // 1,500 minutes, then 25 hours, then 1 day, giving the about-a-day-ago string.
            if ((timeBefore = diffInSeconds / 60) <= 0) {
                retVal = PixApp.getContext().getString(R.string.just_now);
            } else if (timeBefore > 0 && timeBefore < 60) {
                retVal = timeBefore == 1 ? PixApp.getContext().getString(R.string._1_minute_ago) : String.format(PixApp.getContext().getString(R.string._d_minutes_ago), timeBefore);
            } else if ((timeBefore = timeBefore / 60) > 0 && timeBefore < 24) {
                retVal = timeBefore == 1 ? PixApp.getContext().getString(R.string.about_an_hour_ago) : String.format(PixApp.getContext().getString(R.string._d_hours_ago), timeBefore);
            } else if ((timeBefore = timeBefore / 24) > 0 && timeBefore < 30) {
                retVal = timeBefore == 1 ? PixApp.getContext().getString(R.string.about_a_day_ago) : String.format(PixApp.getContext().getString(R.string._d_days_ago), timeBefore);
            } else if ((timeBefore = timeBefore / 30) > 0 && timeBefore < 12) {
                retVal = timeBefore == 1 ? PixApp.getContext().getString(R.string.about_a_month_ago) : String.format(PixApp.getContext().getString(R.string._d_months_ago), timeBefore);
            } else if ((timeBefore = timeBefore / 12) == 1) {
                retVal = PixApp.getContext().getString(R.string.about_a_year_ago);
            } else if (timeBefore > 0) {
                retVal = String.format(PixApp.getContext().getString(R.string._d_years_ago), timeBefore);
            }
        }
        return retVal;
    }
}
