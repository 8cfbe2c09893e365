/*
 * Lists the chart resolutions, each holding a display string resource, a month count, a unit, an
 * interval and the resolution code returned by getResolution. The values are fixed at construction
 * and only read through getters, with isMinuteBased grouping the sub-day constants.
 */
package com.fenmevia.android.common.constant;

import com.fenmevia.android.R;
import resources.StringResources;

public enum ChartResolution {
    SCP_ONE_MIN(R.string.symbol_chart_period_current, 24, 10, 1, "1"),
    /**
     * Differs from SCP_ONE_MIN only in its interval (6 instead of 1); both share the "1" code and
     * the same display string.
     */
    SCP_ONE_MIN_CRYPTO(R.string.symbol_chart_period_current, 24, 10, 6, "1"),
    SCP_FIVE_MIN(R.string.symbol_chart_period_per_five_minute, 24, 10, 6, "5"),
    SCP_TEN_MIN(R.string.symbol_chart_period_per_ten_minute, 24, 10, 3, "10"),
    SCP_D(R.string.symbol_chart_period_per_day, 6, 2, 1, "D"),
    SCP_W(R.string.symbol_chart_period_per_week, 30, 2, 6, "W"),
    SCP_M(R.string.symbol_chart_period_per_month, 10, 1, 2, "M"),
    SCP_360(R.string.symbol_chart_period_default, 6, 2, 1, "360");

    int displayStringRes;
    int months;
    int unit;
    int interval;
    String resolution;

    ChartResolution(int displayStringRes, int months, int unit, int interval, String resolution) {
        this.displayStringRes = displayStringRes;
        this.months = months;
        this.unit = unit;
        this.interval = interval;
        this.resolution = resolution;
    }

    public String getDisplayString() {
        return StringResources.getString(displayStringRes);
    }

    public int getInterval() {
        return interval;
    }

    public int getMonths() {
        return months;
    }

    public String getResolution() {
        return resolution;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * True for exactly the four constants with codes "1", "5" and "10"; SCP_D, SCP_W, SCP_M and
     * SCP_360 return false.
     */
    public boolean isMinuteBased() {
        return (this == SCP_ONE_MIN || this == SCP_ONE_MIN_CRYPTO  ||
                this == SCP_FIVE_MIN || this == SCP_TEN_MIN);
    }
}
