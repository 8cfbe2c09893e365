/*
 * Links each kind of performance-list row to a layout resource, a view holder class and the data
 * class it displays. getDisplayType(Object) picks the first constant whose data class accepts the
 * object. getDisplayType(int) turns an ordinal back into a constant, so ordinals can serve as
 * integer view types. Unknown is returned whenever nothing matches.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.market.fragment.marketV20.model.data.quote.QuotePerformance;
import com.fenmevia.android.fragment.market.widget.marketV20.BaseLorbeRexPerformanceViewHolder;
import com.fenmevia.android.fragment.market.widget.marketV20.LorbeRexPerformanceHeaderViewHolder;
import com.fenmevia.android.fragment.market.widget.marketV20.LorbeRexPerformanceItemViewHolder;
import com.fenmevia.android.model.data.fund.performance.FundPerformanceHeader;

public enum LorbeRexPerformanceItemType {

    PerformanceHeader(R.layout.widget_vh_fund_theme_performance_header,
            LorbeRexPerformanceHeaderViewHolder.class,
            FundPerformanceHeader.class),
    PerformanceItem(R.layout.widget_vh_fund_theme_performance_item,
            LorbeRexPerformanceItemViewHolder.class,
            QuotePerformance.class),
    /**
     * With null classes Unknown can never match an object; it carries layout id 0.
     */
    Unknown(0, null, null);

    private int layoutId;
    private Class<? extends BaseLorbeRexPerformanceViewHolder> viewHolderClass;
    private Class<?> objectClass;

    LorbeRexPerformanceItemType(int layoutId, Class<? extends BaseLorbeRexPerformanceViewHolder> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Out-of-range ordinals, negatives included, give Unknown instead of throwing; for example,
     * index 1 gives PerformanceItem and index 5 gives Unknown.
     */
    public static LorbeRexPerformanceItemType getDisplayType(int index) {
        if (index < 0 || index >= LorbeRexPerformanceItemType.values().length) {
            return LorbeRexPerformanceItemType.Unknown;
        }
        return LorbeRexPerformanceItemType.values()[index];
    }

    /**
     * Constants are tried in declaration order, so reordering them changes which one wins if an
     * object fits several data classes; a null object matches none, because isInstance(null) is
     * false, and yields Unknown.
     */
    public static LorbeRexPerformanceItemType getDisplayType(Object object) {
        for (LorbeRexPerformanceItemType typeModel : LorbeRexPerformanceItemType.values()) {
            if (typeModel.objectClass != null && typeModel.objectClass.isInstance(object)) {
                return typeModel;
            }
        }
        return LorbeRexPerformanceItemType.Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseLorbeRexPerformanceViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }
}
