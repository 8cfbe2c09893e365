/*
 * Ties the fund list's header row and data row to their layouts and view holders, with lookups by
 * ordinal and by data object that fall back to Unknown. Unknown carries layout id 0 and a null
 * view holder class, so its getters return 0 and null.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.portfolio.widget.fund.BaseMyFundVH;
import com.fenmevia.android.fragment.portfolio.widget.fund.MyFundHeaderVH;
import com.fenmevia.android.fragment.portfolio.widget.fund.MyFundItemVH;
import com.fenmevia.android.model.data.portfolio.MyFundHeader;

public enum MyFundItemType {


    /**
     * My Fund Header
     */
    My_Fund_Header(R.layout.widget_vh_my_fund_header, MyFundHeaderVH.class, MyFundHeader.class),

    /**
     * My Fund Data
     */
    My_Fund_Data(R.layout.widget_vh_my_fund_list_item, MyFundItemVH.class, String.class),


    /**
     * Unknown
     */
    Unknown(0, null, null);

    private int layoutId;

    private Class<? extends BaseMyFundVH> viewHolderClass;

    private Class<?> objectClass;

    MyFundItemType(int layoutID, Class<? extends BaseMyFundVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Ordinal 0 maps to My_Fund_Header, 1 to My_Fund_Data and 2 to Unknown, and anything outside
     * 0..2 also gives Unknown.
     */
    public static MyFundItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    /**
     * Any String item selects My_Fund_Data, since String is its data class, and a MyFundHeader
     * selects My_Fund_Header; anything else, null included, gives Unknown.
     */
    public static MyFundItemType getDisplayType(Object data) {
        for (MyFundItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(data)) {
                return type;
            }
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseMyFundVH> getViewHolderClass() {
        return viewHolderClass;
    }
}
