/*
 * Maps the header and entries of a fund holdings table to a layout, a view-holder class and a data
 * class. The Object overload picks a constant by the runtime type of a row, and the int overload
 * recovers a constant from its ordinal, both defaulting to Unknown. Constant order defines the
 * ordinals, so adding rows changes which integer selects each kind.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.FundHoldingsHeaderVH;
import com.fenmevia.android.fragment.fund.widget.FundHoldingsItemVH;
import com.fenmevia.android.fragment.fund.widget.holdings.BaseFundHoldingsVH;
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsHeader;
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem;

/**
 * 基金 - 持有項目類型
 */

public enum FundHoldingsItemType {
    // 持股 - 表頭
    Fund_Holdings_Header(R.layout.widget_vh_holdings_header, FundHoldingsHeaderVH.class, FundHoldingsHeader.class),
    // 持股 - 項目
    Fund_Holdings_Item(R.layout.widget_vh_holdings_item, FundHoldingsItemVH.class, FundHoldingsItem.class),
    /**
     * Fallback with layout 0 and null classes, returned by both lookups when nothing else fits.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseFundHoldingsVH> viewHolderClass;
    private Class<?> objectClass;

    FundHoldingsItemType(int layoutId, Class<? extends BaseFundHoldingsVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Only 0, 1 and 2 map to constants; -1 or 10, for example, give Unknown.
     */
    public static FundHoldingsItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundHoldingsVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Scans in declaration order, skipping Unknown's null data class; a FundHoldingsHeader yields
     * Fund_Holdings_Header.
     */
    public static FundHoldingsItemType getDisplayType(Object obj) {
        for (FundHoldingsItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
