/*
 * Describes the revenue chart series, monthly sales and value, each with a title string resource
 * and a bar color resolved through AppUtils on each getColor call.
 */
package com.fenmevia.android.common.constant;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

public enum RevenueType {

    SALE_MONTH(R.string.symbol_revenue_monthly_sale, R.color.bar_color_yellow),
    VALUE(R.string.symbol_investor_value_title, R.color.bar_color_blue);

    private int titleStringRes;
    private int colorRes;

    RevenueType(int titleStringRes, int colorRes) {
        this.titleStringRes = titleStringRes;
        this.colorRes = colorRes;
    }

    public int getColor() {
        return AppUtils.getColor(colorRes);
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }
}
