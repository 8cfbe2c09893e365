/*
 * Holds one month's sales figure, year-over-year value and date in seconds, with null inputs
 * turned into zero. Revenue.rectifyData creates one per point. The display methods pass the date
 * and sales to the app's date and text helpers.
 */
package com.fenmevia.android.model.data.finance.revenue;

import java.util.Calendar;

import app.util.DateTimeUtil;
import app.util.TextHelper;

public class RevenueCandleData {
    protected long date;
    protected long saleMonth;
    protected float yoy;

    public RevenueCandleData(Number saleMonth, Number yoy, Number date) {
        if (saleMonth != null) this.saleMonth = saleMonth.longValue();
        else this.saleMonth = 0L;
        if (yoy != null) this.yoy = yoy.floatValue();
        else this.yoy = 0f;
        if (date != null) this.date = date.longValue();
        else this.date = 0L;
    }

    public long getDate() {
        return date;
    }

    public String getDateDisplayString() {
        Calendar cal = Calendar.getInstance();
        // Date is stored in seconds and scaled to milliseconds for Calendar.
        cal.setTimeInMillis(getDate() * 1000);
        return DateTimeUtil.formatYearMonth(cal.getTime());
    }

    public long getSaleMonth() {
        return saleMonth;
    }

    public String getSaleMonthDisplayString() {
        // Casts to float before dividing by 100000 so the fraction survives; 12,345,678 gives
        // about 123.45678 before the grouped format is applied.
        return TextHelper.formatNumber((float) saleMonth / 100000, TextHelper.GROUPED_3_FORMAT);
    }

    public float getYoy() {
        return yoy;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSaleMonth(long saleMonth) {
        this.saleMonth = saleMonth;
    }

    public void setYoy(float yoy) {
        this.yoy = yoy;
    }

}
