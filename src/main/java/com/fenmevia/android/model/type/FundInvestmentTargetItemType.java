/*
 * Types the rows of a fund investment target list: header, fund entry, footer and a no-data row,
 * each bound to a layout, a view-holder class and a data class. getDisplayType(Object) selects a
 * row kind by an instance check on the row object, and getDisplayType(int) converts an ordinal
 * back. Here Unknown still has a real layout and view holder, so an unmatched row renders as an
 * empty view.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.trade.asset.widget.target.BaseTargetFundVH;
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundEmptyVH;
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundFooterVH;
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundHeaderVH;
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundNoDataVH;
import com.fenmevia.android.fragment.trade.asset.widget.target.TargetFundVH;
import com.fenmevia.android.model.data.fund.FundData;
import com.fenmevia.android.model.data.fund.target.FundEmpty;
import com.fenmevia.android.model.data.fund.target.FundFooter;
import com.fenmevia.android.model.data.fund.target.FundHeader;

/**
 * 基金 - 投資標的項目類型
 */

public enum  FundInvestmentTargetItemType {
    // 投資標的 - 表頭
    Fund_Header(R.layout.widget_fund_investment_target_header, TargetFundHeaderVH.class, FundHeader.class),
    // 投資標的
    Fund_Data(R.layout.widget_fund_investment_target_data, TargetFundVH.class, FundData.class),
    // 投資標的 - 尾端
    Fund_Footer(R.layout.widget_fund_investment_target_footer, TargetFundFooterVH.class, FundFooter.class),
    // 投資標的 - 空白
    Fund_Empty(R.layout.widget_fund_investment_target_no_data, TargetFundNoDataVH.class, FundEmpty.class),
    /**
     * Its null data class means the Object lookup never matches it directly; it is reached as the
     * fallback or by ordinal 4, and still supplies the empty layout and TargetFundEmptyVH.
     */
    Unknown(R.layout.widget_vh_empty,TargetFundEmptyVH.class,null);

    private int layoutId;
    private Class<? extends BaseTargetFundVH> viewHolderClass;
    private Class<?> objectClass;

    FundInvestmentTargetItemType(int layoutId, Class<? extends BaseTargetFundVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Accepts 0 to 4; for example 2 gives Fund_Footer and 5 gives Unknown.
     */
    public static FundInvestmentTargetItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseTargetFundVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Checks header, data, footer, then empty in that order and returns the first whose data class
     * accepts obj; a null obj or any other type falls through to Unknown.
     */
    public static FundInvestmentTargetItemType getDisplayType(Object obj) {
        for (FundInvestmentTargetItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
