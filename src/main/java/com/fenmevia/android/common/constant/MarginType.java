/*
 * Describes the margin trading and short selling chart series, each with a title string resource
 * and a bar color resolved through AppUtils whenever getColor is called.
 */
package com.fenmevia.android.common.constant;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

public enum MarginType {

    MARGIN_MONEY(R.string.symbol_margin_margin_trading_by_money, R.color.bar_color_orange),
    MARGIN_SHARE(R.string.symbol_margin_margin_trading_by_share, R.color.bar_color_orange),
    SHORT_SHARE(R.string.symbol_margin_short_selling_by_share, R.color.bar_color_yellow),
    /**
     * Reuses the investor value title string, the same resource InvestorType.VALUE uses.
     */
    VALUE(R.string.symbol_investor_value_title, R.color.bar_color_blue);

    private int titleStringRes;
    private int colorRes;

    MarginType(int titleStringRes, int colorRes) {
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
