/*
 * Holds one day's margin figures and a timestamp in seconds, built from loosely typed JSON numbers
 * by Margin.rectifyData. getDateDisplayString formats the timestamp as a month-day label.
 */
package com.fenmevia.android.model.data.quote.margin;

import java.util.Calendar;

import app.util.DateTimeUtil;

public class MarginCandleData {

    protected float marginTrading;
    protected int shortSelling;
    protected float value;
    protected long date;

    /**
     * Null arguments become 0. marginTrading keeps any fraction as a float, while shortSelling
     * goes through intValue, so 12.7 is stored as 12.
     */
    public MarginCandleData(Number marginTrading, Number shortSelling, Number value, Number date) {
        if (marginTrading != null)
            this.marginTrading = marginTrading.floatValue();
        else
            this.marginTrading = 0;

        if (shortSelling != null)
            this.shortSelling = shortSelling.intValue();
        else
            this.shortSelling = 0;

        if (value != null)
            this.value = value.floatValue();
        else
            this.value = 0;

        if (date != null)
            this.date = date.longValue();
        else
            this.date = 0;
    }

    public long getDate() {
        return date;
    }

    /**
     * The stored date counts seconds. Multiplying it by 1000 as a long gives the milliseconds
     * Calendar expects, so 86400 becomes 86400000.
     */
    public String getDateDisplayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDate() * 1000);
        return DateTimeUtil.formatMonthDay(calendar.getTime());
    }

    public float getMarginTrading() {
        return marginTrading;
    }

    public int getShortSelling() {
        return shortSelling;
    }

    public float getValue() {
        return value;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMarginTrading(float marginTrading) {
        this.marginTrading = marginTrading;
    }

    public void setShortSelling(int shortSelling) {
        this.shortSelling = shortSelling;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
