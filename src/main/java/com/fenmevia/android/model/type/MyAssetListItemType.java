/*
 * Ties each asset-list row kind to a layout resource, a view holder class and, except for Unknown,
 * the data class that selects it. getDisplayType(Object) picks the type for a data item, and
 * getDisplayType(int) turns an ordinal back into the type. getLayoutId and getViewHolderClass then
 * describe the row to build. Both lookups fall back to Unknown, which still names an empty layout
 * and view holder.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.trade.widget.myasset.BaseMyAssetVH;
import com.fenmevia.android.fragment.trade.widget.myasset.EmptyMyAssetVH;
import com.fenmevia.android.fragment.trade.widget.myasset.GoToBindingVH;
import com.fenmevia.android.fragment.trade.widget.myasset.MyAssetVH;
import com.fenmevia.android.model.data.myasset.GoToBinding;
import com.fenmevia.android.model.data.myasset.MyAsset;

public enum MyAssetListItemType {

    /**
     * 交易現況
     */
    DRIVER_PORTFOLIO(R.layout.widget_vh_my_asset, MyAssetVH.class, MyAsset.class),

    /**
     * 前往綁定
     */
    TO_BINDING(R.layout.widget_vh_go_to_binding, GoToBindingVH.class, GoToBinding.class),

    /**
     * Unknown
     */
    Unknown(R.layout.widget_vh_empty, EmptyMyAssetVH.class, null);

    private int layoutId;

    private Class<? extends BaseMyAssetVH> viewHolderClass;

    private Class<?> objectClass;

    MyAssetListItemType(int layoutID, Class<? extends BaseMyAssetVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Inverse of ordinal(): 1 gives TO_BINDING, while -1 or 3 (past the three constants) gives
     * Unknown rather than an ArrayIndexOutOfBoundsException.
     */
    public static MyAssetListItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    /**
     * Returns the first constant in declaration order whose data class accepts the object; Unknown
     * has no data class and is skipped, so null or unmatched data yields Unknown.
     */
    public static MyAssetListItemType getDisplayType(Object data) {
        for (MyAssetListItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(data)) {
                return type;
            }
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseMyAssetVH> getViewHolderClass() {
        return viewHolderClass;
    }
}
