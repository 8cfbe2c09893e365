/*
 * One buy or sell signal, mapped by Gson. Missing numbers read as 0. The trade date is in Unix
 * seconds, and the display string formats it as year, month and day.
 */
package com.fenmevia.android.model.data.fund.tradingSignal;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class TradingSignalItem {
    @SerializedName("accNav")
    private Number accNav;
    @SerializedName("signal")
    private String signal;
    @SerializedName("tradeDate")
    private Number tradeDate;

    public float getAccNav() {
        return (accNav != null) ? accNav.floatValue() : 0;
    }

    public String getSignal() {
        return signal;
    }

    public long getTradeDate() {
        return (tradeDate != null) ? tradeDate.longValue() : 0;
    }

    public String getTradeDateDisplayString() {
        Calendar cal = Calendar.getInstance();
        // Seconds are converted to milliseconds. A missing date becomes 0, which formats as the
        // epoch day.
        cal.setTimeInMillis(getTradeDate() * 1000);
        return DateTimeUtil.formatYearMonthDay(cal.getTime());
    }
}
