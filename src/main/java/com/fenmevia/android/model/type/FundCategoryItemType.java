/*
 * Maps the fund category list's header and fund rows to a layout, a view-holder class and the data
 * class each row carries. A row object is typed by an instance check against those data classes.
 * The int overload returns the constant for an ordinal, so ordinals can double as integer view
 * types.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.category.BaseFundCategoryVH;
import com.fenmevia.android.fragment.fund.widget.category.FundCategoryHeaderVH;
import com.fenmevia.android.fragment.fund.widget.category.FundCategoryItemVH;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.category.FundCategoryHeader;

/**
 * 基金類別 - 項目類型
 */

public enum FundCategoryItemType {
    Fund_Category_Header(R.layout.widget_vh_fund_category_header, FundCategoryHeaderVH.class, FundCategoryHeader.class),
    Fund_Category_Item(R.layout.widget_vh_fund_category_item, FundCategoryItemVH.class, FundDetail.class),
    /**
     * Has layout 0 and null classes; it stands for rows that match neither data class and for
     * ordinals out of range.
     */
    Unknown(0,null,null);

    private int layoutId;
    private Class<? extends BaseFundCategoryVH> viewHolderClass;
    private Class<?> objectClass;

    FundCategoryItemType(int layoutId, Class<? extends BaseFundCategoryVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }
    /**
     * Example: 0 gives Fund_Category_Header, 1 gives Fund_Category_Item, and -1 or 3 give Unknown.
     */
    public static FundCategoryItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundCategoryVH> getViewHolderClass() {
        return viewHolderClass;
    }

    public static FundCategoryItemType getDisplayType(Object obj) {
        for (FundCategoryItemType type : values()) {
            // Unknown is passed over because its objectClass is null; any subclass of FundDetail
            // also resolves to Fund_Category_Item.
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
}
