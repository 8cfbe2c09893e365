/*
 * Pairs the header and data rows of an investor list with a layout and a view-holder class, and
 * records the data class each row shows. Only the int overload of getDisplayType is defined here;
 * it maps an ordinal back to its constant and falls back to Unknown.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.symbol.widget.invstor.BaseInvestorVH;
import com.fenmevia.android.fragment.symbol.widget.invstor.InvestorDataVH;
import com.fenmevia.android.fragment.symbol.widget.invstor.InvestorHeaderVH;
import com.fenmevia.android.model.data.quote.investor.InvestorCandleData;
import com.fenmevia.android.model.data.quote.investor.InvestorHeader;

/**
 * 三大法人
 */

public enum  InvestorItemType {
    // Investor Header
    Investor_Header(R.layout.widget_vh_investor_header, InvestorHeaderVH.class, InvestorHeader.class),
    // Investor Data
    Investor_Data(R.layout.widget_vh_investor_data, InvestorDataVH.class, InvestorCandleData.class),
    /**
     * Layout 0 and null classes, returned for ordinal 2 and for any value outside the valid range.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseInvestorVH> viewHolderClass;
    private Class<?> objectClass;

    InvestorItemType(int layoutId, Class<? extends BaseInvestorVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * For example 0 gives Investor_Header, 1 gives Investor_Data, and 2 or -3 give Unknown.
     */
    public static InvestorItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseInvestorVH> getViewHolderClass() {
        return viewHolderClass;
    }


}
