/*
 * Sets out the two row kinds of a fund performance list, a header and a performance entry, each
 * paired with a layout, a view-holder class and the data class it renders. A row's kind comes from
 * an instance check on its data object. An ordinal maps back to the kind through the int overload,
 * with Unknown as the shared fallback.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.performance.BaseFundPerformanceVH;
import com.fenmevia.android.fragment.fund.widget.performance.FundPerformanceHeaderVH;
import com.fenmevia.android.fragment.fund.widget.performance.FundPerformanceItemVH;
import com.fenmevia.android.model.data.fund.performance.FundPerformance;
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader;

/**
 * 基金 - 績效項目類型
 */

public enum FundPerformanceItemType {
    // 績效 - 標題
    Performance_Header(R.layout.widget_performance_header, FundPerformanceHeaderVH.class, FundPerformanceHeader.class),
    // 績效
    Performance_Item(R.layout.widget_performance_item, FundPerformanceItemVH.class, FundPerformance.class),
    /**
     * Layout 0 and null classes; getViewHolderClass yields null for it.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseFundPerformanceVH> viewHolderClass;
    private Class<?> objectClass;

    FundPerformanceItemType(int layoutId, Class<? extends BaseFundPerformanceVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Ordinals 0 and 1 are the real rows, 2 is Unknown itself, and anything outside 0 to 2 also
     * returns Unknown.
     */
    public static FundPerformanceItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundPerformanceVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Returns on the first data class that accepts obj; a FundPerformance subclass counts as
     * Performance_Item, and a null obj gives Unknown.
     */
    public static FundPerformanceItemType getDisplayType(Object obj) {
        for (FundPerformanceItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
