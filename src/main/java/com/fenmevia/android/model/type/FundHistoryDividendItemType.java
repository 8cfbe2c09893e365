/*
 * Describes the two row kinds of a fund's dividend history list, header and dividend entry, each
 * bound to a layout, a view-holder class and its data class. getDisplayType(Object) classifies a
 * row by which data class it is an instance of. The chosen constant's ordinal can be mapped back
 * through getDisplayType(int) to reach its layout and holder.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.dividend.BaseFundHistoryDividendVH;
import com.fenmevia.android.fragment.fund.widget.dividend.FundHistoryDividendHeaderVH;
import com.fenmevia.android.fragment.fund.widget.dividend.FundHistoryDividendItemVH;
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendHeader;
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendItem;

/**
 * 基金 - 歷史配息項目類型
 */

public enum FundHistoryDividendItemType {
    // 歷史配息 - 標題
    History_Dividend_Header(R.layout.widget_history_dividend_header, FundHistoryDividendHeaderVH.class, FundHistoryDividendHeader.class),
    // 歷史配息
    History_Dividend_Item(R.layout.widget_history_dividend_item, FundHistoryDividendItemVH.class, FundHistoryDividendItem.class),
    /**
     * Fallback for unmatched rows; its layout is 0 and getViewHolderClass returns null for it.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseFundHistoryDividendVH> viewHolderClass;
    private Class<?> objectClass;

    FundHistoryDividendItemType(int layoutId, Class<? extends BaseFundHistoryDividendVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Valid values run from 0 to 2 inclusive, the three ordinals; anything else, such as 7, yields
     * Unknown.
     */
    public static FundHistoryDividendItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundHistoryDividendVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Returns the first constant, in declaration order, whose non-null data class accepts obj, so
     * a null or unrelated object gives Unknown.
     */
    public static FundHistoryDividendItemType getDisplayType(Object obj) {
        for (FundHistoryDividendItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
