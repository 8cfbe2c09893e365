/*
 * Describes the investor categories shown in charts, each with a title string, an index-chart
 * title string and a bar color resource. getColor resolves the color through AppUtils on each
 * call, while the title getters return raw resource ids for the caller to resolve.
 */
package com.fenmevia.android.common.constant;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

public enum InvestorType {

    QFII(R.string.symbol_investor_title_qfii, R.string.symbol_investor_title_qfii_index, R.color.bar_color_yellow),
    IT(R.string.symbol_investor_title_it, R.string.symbol_investor_title_it_index, R.color.bar_color_orange),
    BRK(R.string.symbol_investor_title_brk, R.string.symbol_investor_title_brk_index, R.color.bar_color_green),
    /**
     * VALUE uses the same string for both titles, so it reads the same in index and non-index
     * charts.
     */
    VALUE(R.string.symbol_investor_value_title, R.string.symbol_investor_value_title, R.color.bar_color_blue);

    private int titleStringRes;
    private int titleStringResForIndex;
    private int colorRes;

    InvestorType(int titleStringRes, int titleStringResForIndex, int colorRes) {
        this.titleStringRes = titleStringRes;
        this.titleStringResForIndex = titleStringResForIndex;
        this.colorRes = colorRes;
    }

    public int getColor() {
        return AppUtils.getColor(colorRes);
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

    public int getTitleStringResForIndex() {
        return titleStringResForIndex;
    }
}
