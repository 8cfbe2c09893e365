/*
 * Binds the header and data rows of a margin list to a layout, a view-holder class and the data
 * class each shows. Rows are classified by the runtime type of their data object through
 * getDisplayType(Object). getDisplayType(int) turns the resulting ordinal back into the constant,
 * and unmatched input of either kind yields Unknown.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.symbol.widget.margin.BaseMarginVH;
import com.fenmevia.android.fragment.symbol.widget.margin.MarginDataVH;
import com.fenmevia.android.fragment.symbol.widget.margin.MarginHeaderVH;
import com.fenmevia.android.model.data.quote.margin.MarginCandleData;
import com.fenmevia.android.model.data.quote.margin.MarginHeader;

/**
 * Margin
 */

public enum  MarginItemType {
    // Margin Header
    Margin_Header(R.layout.widget_vh_margin_header, MarginHeaderVH.class, MarginHeader.class),
    // Margin Data
    Margin_Data(R.layout.widget_vh_margin_data, MarginDataVH.class, MarginCandleData.class),
    /**
     * Fallback carrying layout 0 and null classes, so it supplies no view of its own.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseMarginVH> viewHolderClass;
    private Class<?> objectClass;

    MarginItemType(int layoutId, Class<? extends BaseMarginVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Accepts 0 to 2; for example 1 gives Margin_Data and 3 gives Unknown.
     */
    public static MarginItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseMarginVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Declaration order decides ties; a MarginCandleData, or a subclass, gives Margin_Data, and
     * null gives Unknown since isInstance(null) is false.
     */
    public static MarginItemType getDisplayType(Object obj) {
        for (MarginItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
