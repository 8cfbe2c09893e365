/*
 * Wraps a last-update time in epoch milliseconds for a fund list header and formats it through
 * DateTimeUtil as a time of day with seconds.
 */
package com.fenmevia.android.model.data.portfolio;

import java.util.Calendar;

import app.util.DateTimeUtil;

public class MyFundHeader {

    public long lastUpdateTimeInMilli;

    public MyFundHeader(long lastUpdateTimeInMilli) {
        this.lastUpdateTimeInMilli = lastUpdateTimeInMilli;
    }

    /**
     * Builds a Calendar only to obtain a Date for the formatter; the null second argument is
     * passed through unchanged.
     */
    public String getLastUpdateTimeDisplayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastUpdateTimeInMilli);

        return DateTimeUtil.formatTimeWithSeconds(calendar.getTime(), null);
    }

    public long getLastUpdateTimeInMilli() {
        return lastUpdateTimeInMilli;
    }

    public void setLastUpdateTimeInMilli(long lastUpdateTimeInMilli) {
        this.lastUpdateTimeInMilli = lastUpdateTimeInMilli;
    }

}
