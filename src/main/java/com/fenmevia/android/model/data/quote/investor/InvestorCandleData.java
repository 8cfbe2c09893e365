/*
 * Holds one day's investor figures (three integer amounts, a float value and a timestamp in
 * seconds) built from loosely typed JSON numbers. Investors.rectifyData creates one per time
 * entry, and getDateDisplayString turns the seconds timestamp into a month-day label.
 */
package com.fenmevia.android.model.data.quote.investor;

import java.util.Calendar;

import app.util.DateTimeUtil;

public class InvestorCandleData {

    protected int qfii;
    protected int it;
    protected int brk;
    protected float value;
    protected long date;

    /**
     * Any argument may be null and is then stored as 0. Otherwise it is narrowed with intValue,
     * floatValue or longValue, so a qfii of 12.9 is stored as 12.
     */
    public InvestorCandleData(Number qfii, Number it, Number brk, Number value, Number date) {
        if (qfii != null)
            this.qfii = qfii.intValue();
        else
            this.qfii = 0;

        if (it != null)
            this.it = it.intValue();
        else
            this.it = 0;

        if (brk != null)
            this.brk = brk.intValue();
        else
            this.brk = 0;

        if (value != null)
            this.value = value.floatValue();
        else
            this.value = 0;

        if (date != null)
            this.date = date.longValue();
        else
            this.date = 0;
    }

    public int getBrk() {
        return brk;
    }

    public long getDate() {
        return date;
    }

    /**
     * The date is read as seconds and multiplied by 1000 in long arithmetic, so 1600000000 becomes
     * 1600000000000 milliseconds before it is formatted.
     */
    public String getDateDisplayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDate() * 1000);
        return DateTimeUtil.formatMonthDay(calendar.getTime());
    }

    public int getIt() {
        return it;
    }

    public int getQfii() {
        return qfii;
    }

    public float getValue() {
        return value;
    }

    public void setBrk(int brk) {
        this.brk = brk;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setIt(int it) {
        this.it = it;
    }

    public void setQfii(int qfii) {
        this.qfii = qfii;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
