/*
 * Maps each row kind in a tag's news list to its layout resource, view holder class and data
 * class. getDisplayType(Object) returns the first constant, in declaration order, whose data class
 * accepts an item. getDisplayType(int) turns that constant's ordinal back into the constant, so
 * the layout and view holder can be read from it.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH;
import com.fenmevia.android.fragment.news.widget.HeaderNativeAdVH;
import com.fenmevia.android.fragment.tag.widget.TagNewsListVH;
import com.fenmevia.android.fragment.tag.widget.TagNewsSeparatorVH;
import com.fenmevia.android.model.data.ad.NewsHeaderBannerAd;
import com.fenmevia.android.model.data.ad.NewsHeaderNativeAd;
import com.fenmevia.android.model.data.search.NewsInV3Search;
import com.fenmevia.android.model.data.tag.TagNewsSeparator;

public enum TagNewsItemType {
    Tag_News_Header_Ad(R.layout.widget_vh_native_header_ad_in_news_list,
            HeaderNativeAdVH.class, NewsHeaderNativeAd.class),
    Tag_News_Title(R.layout.widget_vh_tag_news_separator,
            TagNewsSeparatorVH.class, TagNewsSeparator.class),
    Tag_News_List(R.layout.widget_vh_news_list,
            TagNewsListVH.class, NewsInV3Search.class),
    TagNewsHeaderBannerAd(R.layout.widget_news_banner_ad,
            HeaderBannerAdVH.class, NewsHeaderBannerAd.class),
    /**
     * Unknown has layout id 0 and a null view holder class; it is what both lookups return for
     * null, unmatched objects and out-of-range ints.
     */
    Unknown(0, null, null);

    private int layoutId;
    private Class<? extends BaseNewsVH> viewHolderClass;
    private Class<?> objectClass;

    TagNewsItemType(int layoutId, Class<? extends BaseNewsVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * With five constants, codes 0 to 4 are accepted and 4 is Unknown itself; anything else also
     * gives Unknown.
     */
    public static TagNewsItemType getDisplayType(int type) {
        if (type >= 0 && type < values().length)
            return values()[type];
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseNewsVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * isInstance(null) is false, so a null item skips every constant and ends at Unknown.
     */
    public static TagNewsItemType getDisplayType(Object object) {
        for (TagNewsItemType type : values()) {
            if (type.objectClass != null
                    && type.objectClass.isInstance(object)) {
                return type;
            }
        }
        return Unknown;
    }

}
