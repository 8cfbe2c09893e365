/*
 * Maps the revenue table's header row and data row to layouts and view holders, selecting the kind
 * from a data object or restoring it from an ordinal. Anything unmatched becomes Unknown, whose
 * layout id is 0 and whose view holder class is null.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.symbol.widget.revenue.BaseRevenueVH;
import com.fenmevia.android.fragment.symbol.widget.revenue.RevenueDataVH;
import com.fenmevia.android.fragment.symbol.widget.revenue.RevenueHeaderVH;
import com.fenmevia.android.model.data.finance.revenue.RevenueCandleData;
import com.fenmevia.android.model.data.finance.revenue.RevenueHeader;

public enum RevenueItemType {


    /**
     * Revenue Header
     */
    Revenue_Header(R.layout.widget_vh_revenue_header, RevenueHeaderVH.class, RevenueHeader.class),

    /**
     * Revenue Data
     */
    Revenue_Data(R.layout.widget_vh_revenue_data, RevenueDataVH.class, RevenueCandleData.class),


    /**
     * Unknown
     */
    Unknown(0, null, null);

    private int layoutId;

    private Class<? extends BaseRevenueVH> viewHolderClass;

    private Class<?> objectClass;

    RevenueItemType(int layoutID, Class<? extends BaseRevenueVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * 0 gives Revenue_Header and 1 gives Revenue_Data, while 2 or any out-of-range value gives
     * Unknown.
     */
    public static RevenueItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    /**
     * A RevenueHeader gives Revenue_Header and a RevenueCandleData gives Revenue_Data, with the
     * first match in declaration order winning; null or any other object gives Unknown.
     */
    public static RevenueItemType getDisplayType(Object data) {
        for (RevenueItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(data)) {
                return type;
            }
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseRevenueVH> getViewHolderClass() {
        return viewHolderClass;
    }
}
