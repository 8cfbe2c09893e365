/*
 * Types the rows of fund search and fund ranking lists: a native ad header, two sort-header
 * variants, search results and ranking results, each with a layout, a view-holder class and a data
 * class. getDisplayType(Object) picks the first constant whose data class accepts the row.
 * getDisplayType(int) maps an ordinal back to its constant. Because some constants share a data
 * class, the Object lookup cannot reach every constant.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.market.widget.fund.BaseFundVH;
import com.fenmevia.android.fragment.market.widget.fund.FundSortHeaderVH;
import com.fenmevia.android.fragment.market.widget.fund.FundVH;
import com.fenmevia.android.fragment.market.widget.fund.HeaderNativeAdVH;
import com.fenmevia.android.model.data.ad.MarketHeaderNativeAd;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundRanking;
import com.fenmevia.android.model.data.fund.FundSortHeader;

/**
 * 基金 - 項目類型
 */

public enum  FundItemType {

    // 基金搜尋 - 廣告
    Native_Header_Ad(R.layout.widget_vh_native_header_ad_in_news_list, HeaderNativeAdVH.class, MarketHeaderNativeAd.class),
    // 基金搜尋 - 排序
    Fund_Search_Sort_Header(R.layout.widget_fund_sort_header, FundSortHeaderVH.class, FundSortHeader.class),
    // 基金搜尋 - 排序
    Fund_Search_Sort_Header_Without_Filter(getFundSortHead(), FundSortHeaderVH.class, FundSortHeader.class),
    // 基金搜尋 - 結果
    Fund_Search_Data(R.layout.widget_vh_fund, FundVH.class, FundDetail.class),
    // 基金行情排行 - 結果
    Fund_Market_Ranking_Data(R.layout.widget_vh_fund, FundVH.class, FundRanking.class),
    /**
     * Shares FundRanking with Fund_Market_Ranking_Data, which is scanned first, so the Object
     * lookup returns Unknown only as the fallback; it then gives layout 0 with FundVH.
     */
    Unknown(0,FundVH.class, FundRanking.class);

    private int layoutId;
    private Class<? extends BaseFundVH> viewHolderClass;
    private Class<?> objectClass;

    FundItemType(int layoutId, Class<? extends BaseFundVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Valid range 0 to 5; for example 2 gives Fund_Search_Sort_Header_Without_Filter, which only
     * this overload can return.
     */
    public static FundItemType getDisplayType(int value) {
        if (value >= 0 && value < values().length) {
            return values()[value];
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseFundVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * A FundSortHeader always resolves to Fund_Search_Sort_Header, the first constant with that
     * class; the Without_Filter variant must be selected by ordinal or by name.
     */
    public static FundItemType getDisplayType(Object obj) {
        for (FundItemType type : values()) {
            if (type.objectClass != null && type.objectClass.isInstance(obj))
                return type;
        }
        return Unknown;
    }
    /**
     * Yields the same layout as Fund_Search_Sort_Header, so both sort-header variants inflate
     * identical views and differ only in their constant.
     */
    private static int getFundSortHead(){
        return R.layout.widget_fund_sort_header;
    }
}
