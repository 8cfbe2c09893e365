/*
 * Maps each portfolio list row kind to a layout and view holder: carousel ad, header, header ad,
 * stock or fund holding, footer and empty state. The kind is chosen from a data object or restored
 * from its ordinal. Stock and fund rows both carry Portfolio data, so the object lookup separates
 * them by the portfolio's product type rather than by class alone. Anything unmatched becomes
 * Unknown, which still has an empty-holder layout and view holder.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.SecurityType;
import com.fenmevia.android.fragment.market.widget.carouselAd.MyStockCarouselAdVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.BaseMyStockVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.EmptyVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyFundItemVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockFooterVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockHeaderNativeAdVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockHeaderVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.MyStockItemVH;
import com.fenmevia.android.fragment.portfolio.widget.stock.PortfolioEmptyVH;
import com.fenmevia.android.model.data.ad.PortfolioHeaderNativeAd;
import com.fenmevia.android.model.data.member.Portfolio;
import com.fenmevia.android.model.data.portfolio.EmptyData;
import com.fenmevia.android.model.data.portfolio.MyStockFooter;
import com.fenmevia.android.model.data.portfolio.MyStockHeader;

import admodel.CarouselAdItem;

public enum MyStockItemType {

    /**
     * Carousel ad
     */
    My_Stock_Carousel_Banner(R.layout.widget_vh_carousel_ad, MyStockCarouselAdVH.class, CarouselAdItem.class),

    /**
     * My All Stock Header
     */
    My_Stock_Header(R.layout.widget_vh_my_stock_header, MyStockHeaderVH.class, MyStockHeader.class),

    /**
     * My Stock Data
     */
    My_Stock_Data(R.layout.widget_vh_my_stock_list_item, MyStockItemVH.class, Portfolio.class),

    /**
     * My Stock Footer
     */
    My_Stock_Footer(R.layout.widget_vh_my_stock_footer, MyStockFooterVH.class, MyStockFooter.class),

    My_Stock_Header_Ad(R.layout.widget_vh_product_list_banner_ad, MyStockHeaderNativeAdVH.class, PortfolioHeaderNativeAd.class),

    /**
     * My Fund Data
     */
    My_Fund_Data(R.layout.widget_vh_my_fund_list_item, MyFundItemVH.class, Portfolio.class),

    /**
     * Empty Data
     */
    Empty_Data(R.layout.widget_vh_portfolio_empty, EmptyVH.class, EmptyData.class),

    /**
     * Unknown
     */
    Unknown(R.layout.container_empty_view_holder, PortfolioEmptyVH.class, null);

    private int layoutId;

    private Class<? extends BaseMyStockVH> viewHolderClass;

    private Class<?> objectClass;

    MyStockItemType(int layoutID, Class<? extends BaseMyStockVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Eight constants give ordinals 0..7, with 7 being Unknown, and any value outside that range
     * also returns Unknown. Reordering the constants changes which type a stored int restores.
     */
    public static MyStockItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    /**
     * For a Portfolio the class field is not consulted: product type FUND returns My_Fund_Data,
     * STOCK or GLOBAL_STOCK returns My_Stock_Data, and any other product type, null included, runs
     * past every constant to Unknown. Other data returns the first constant whose class accepts
     * it, so a CarouselAdItem gives My_Stock_Carousel_Banner and null gives Unknown.
     */
    public static MyStockItemType getDisplayType(Object data) {
        for (MyStockItemType type : values()) {
            // This test runs inside the loop, so the product type is read on each pass until the
            // matching constant comes up. For example, FUND data returns on the sixth pass, when
            // type reaches My_Fund_Data.
            if (data instanceof Portfolio) {
                SecurityType productType = ((Portfolio) data).getProductType();
                if (productType == SecurityType.FUND && type == MyStockItemType.My_Fund_Data) {
                    return type;
                } else if ((productType == SecurityType.GLOBAL_STOCK || productType == SecurityType.STOCK) && type == MyStockItemType.My_Stock_Data) {
                    return type;
                }
            } else {
                if (type.objectClass != null && type.objectClass.isInstance(data)) {
                    return type;
                }
            }
        }
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseMyStockVH> getViewHolderClass() {
        return viewHolderClass;
    }
}
