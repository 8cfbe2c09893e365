/*
 * Describes the quarterly and yearly EPS views with their tab, title and header string resources,
 * a title color resource and an own index. fromOrdinal turns a stored index back into a constant,
 * and getTabString and getTitleColor resolve resources at call time.
 */
package com.fenmevia.android.common.constant;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import resources.StringResources;

public enum EpsPeriod {

    QUARTER(0, R.string.symbol_eps_quarter, R.string.symbol_eps_each_quarter, R.string.symbol_eps_each_quarter_less, R.color.bar_color_blue),
    YEAR(1, R.string.symbol_eps_year, R.string.symbol_eps_each_year, R.string.symbol_eps_each_year_less, R.color.bar_color_blue);

    /**
     * Separate from Enum.ordinal(); getOrdinal and fromOrdinal read only this field, so it must
     * stay unique per constant.
     */
    private int ordinal;
    private int tabStringRes;
    private int titleStringRes;
    private int titleColorRes;
    private int headerStringRes;

    /**
     * The header resource comes fourth and the color fifth, the order the constants pass them in.
     */
    EpsPeriod(int ordinal, int tabStringRes, int titleStringRes, int headerStringRes, int titleColorRes) {
        this.ordinal = ordinal;
        this.tabStringRes = tabStringRes;
        this.titleStringRes = titleStringRes;
        this.headerStringRes = headerStringRes;
        this.titleColorRes = titleColorRes;
    }

    /**
     * Any index without a match falls back to YEAR: fromOrdinal(7) returns YEAR, while 0 returns
     * QUARTER.
     */
    public static EpsPeriod fromOrdinal(int ordinal) {
        for (EpsPeriod period : values()) {
            if (period.ordinal == ordinal) {
                return period;
            }
        }
        return YEAR;
    }

    public int getHeaderStringRes() {
        return headerStringRes;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getTabString() {
        return StringResources.getString(tabStringRes);
    }

    public int getTitleColor() {
        return AppUtils.getColor(titleColorRes);
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

}
