/*
 * Describes the rows of a fund history value list, a header and per-entry rows, each tied to a
 * layout, a view-holder class and the data class it displays. Rows are classified by instance
 * checks on their data objects. Ordinals convert back to constants through the int overload, with
 * Unknown covering anything unmatched.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.values.BaseFundHistoryValueVH;
import com.fenmevia.android.fragment.fund.widget.values.FundHistoryValueHeaderVH;
import com.fenmevia.android.fragment.fund.widget.values.FundHistoryValueItemVH;
import com.fenmevia.android.model.data.fund.history.FundHistoryHeader;
import com.fenmevia.android.model.data.fund.history.FundHistoryItem;

/**
 * 基金 - 歷史淨值項目類型
 */

public enum FundHistoryValueItemType {
    // 歷史淨值 - 標題
    History_Header(R.layout.widget_history_value_header, FundHistoryValueHeaderVH.class, FundHistoryHeader.class),
    // 歷史淨值
    History_Item(R.layout.widget_history_value_item, FundHistoryValueItemVH.class, FundHistoryItem.class),
    /**
     * Carries layout 0 and null classes, so it cannot supply a view or holder of its own.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseFundHistoryValueVH> viewHolderClass;
    private Class<?> objectClass;

    FundHistoryValueItemType(int layoutId, Class<? extends BaseFundHistoryValueVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * For example 0 gives History_Header and 2 gives Unknown itself, while negatives and values
     * above 2 also fall back to Unknown.
     */
    public static FundHistoryValueItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundHistoryValueVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * A FundHistoryItem, or any subclass, resolves to History_Item; Unknown is never matched
     * because its data class is null.
     */
    public static FundHistoryValueItemType getDisplayType(Object obj) {
        for (FundHistoryValueItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
