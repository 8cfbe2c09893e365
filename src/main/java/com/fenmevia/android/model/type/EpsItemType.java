/*
 * Binds each row kind of an EPS list to its layout, its view-holder class and the data class it
 * shows. getDisplayType(Object) picks the constant whose data class the row object is an instance
 * of. getDisplayType(int) maps an ordinal back to its constant, and both fall back to Unknown.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.symbol.widget.eps.BaseEpsVH;
import com.fenmevia.android.fragment.symbol.widget.eps.EpsDataVH;
import com.fenmevia.android.fragment.symbol.widget.eps.EpsHeaderVH;
import com.fenmevia.android.model.data.finance.eps.EpsCandleData;
import com.fenmevia.android.model.data.finance.eps.EpsHeader;

/**
 * Eps
 */

public enum EpsItemType {
    // EPS Header
    Eps_Header(R.layout.widget_vh_eps_header, EpsHeaderVH.class, EpsHeader.class),
    // EPS Data
    Eps_Data(R.layout.widget_vh_eps_data, EpsDataVH.class, EpsCandleData.class),
    /**
     * Fallback with layout id 0 and null classes, so it offers no view to inflate and no holder to
     * create.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseEpsVH> viewHolderClass;
    private Class<?> objectClass;

    EpsItemType(int layoutId, Class<? extends BaseEpsVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Accepts 0 to 2; for example 1 gives Eps_Data and 3 gives Unknown.
     */
    public static EpsItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseEpsVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Scans constants in declaration order and returns the first whose data class accepts obj; a
     * null obj matches nothing, since isInstance(null) is false, and yields Unknown.
     */
    public static EpsItemType getDisplayType(Object obj) {
        for (EpsItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
