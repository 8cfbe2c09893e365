/*
 * Holds a fund's net asset amount, currency and as-of date from Gson, and joins them into a
 * two-line display text.
 */
package com.fenmevia.android.model.data.fund;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;
import app.util.TextHelper;

public class NetAssetInfo {

    @SerializedName("amount")
    private Number amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("date")
    private Number date;


    public long getAmount() {
        // longValue drops any fraction, so 1234.9 becomes 1234.
        return (amount != null) ? amount.longValue() : 0;
    }

    public String getCurrency() {
        return currency;
    }

    public long getDate() {
        return (date != null) ? date.longValue() : 0;
    }


    /* Extended methods for display */
    public String getDisplayString() {
        String amountString = TextHelper.formatNumber(getAmount(), TextHelper.GROUPED_3_FORMAT);
        String currencyName = getCurrency();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDate() * 1000);
        // The result is the currency, a space and the grouped amount, then a line break and the
        // date (epoch seconds times 1000) in parentheses.
        return currencyName + " " + amountString + "\n(" + DateTimeUtil.formatYearMonthDay(calendar.getTime()) + ")";
    }

}
