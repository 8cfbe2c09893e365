/*
 * Defines the selectable chart time ranges, each pairing a display string resource with a month
 * span, an interval and optional start and end timestamps. The four-argument constructor delegates
 * to the five-argument one with -1 for both timestamps, so every constant starts without explicit
 * bounds. The setters write into the enum constant itself, which is one shared instance, so values
 * set by one caller (such as bounds on CP_CUSTOM) are seen by every later reader until
 * overwritten.
 */
package com.fenmevia.android.common.constant;

import com.fenmevia.android.R;
import resources.StringResources;

public enum ChartPeriod {
    CP_1M(R.string.chart_period_one_month, 1, 1),
    CP_3M(R.string.chart_period_three_month, 3, 1),
    CP_6M(R.string.chart_period_six_month, 6, 2),
    CP_1Y(R.string.chart_period_one_year, 12, 3),
    CP_3Y(R.string.chart_period_three_year, 36, 6),
    CP_5Y(R.string.chart_period_five_year, 60, 12),
    CP_10Y(R.string.chart_period_ten_year, 120, 24),
    /**
     * CP_ALL and CP_CUSTOM share 1200 months and an interval of 240, so only their display string
     * tells them apart until a setter changes them.
     */
    CP_ALL(R.string.from_establishment_of_company, 1200, 240),
    CP_CUSTOM(R.string.chart_period_custom, 1200, 240);

    int displayStringRes;
    long startTime;
    long endTime;
    int months;
    int interval;

    ChartPeriod(int displayStringRes, int months, int interval) {
        this(displayStringRes, months, interval, -1L, -1L);
    }

    ChartPeriod(int displayStringRes, int months, int interval, long startTime, long endTime) {
        this.displayStringRes = displayStringRes;
        this.months = months;
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getDisplayString() {
        return StringResources.getString(displayStringRes);
    }

    public long getEndTime() {
        return endTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getMonths() {
        return months;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
