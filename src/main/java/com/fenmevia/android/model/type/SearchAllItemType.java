/*
 * Describes each kind of row in the one-step search list: the layout resource to inflate, the view
 * holder class that binds it, and the data class that selects it. Callers map a data object to a
 * type with getDisplayType(Object, boolean), keep its ordinal as an int, and turn that int back
 * into a type with getDisplayType(int) to read the layout and view holder. Declaration order
 * therefore fixes both the int codes and which constant wins when a data object matches more than
 * one.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.search.widget.all.BaseSearchResultVH;
import com.fenmevia.android.fragment.search.widget.all.SearchEmptyVH;
import com.fenmevia.android.fragment.search.widget.all.SearchRecentKeywordVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultAllNewsListVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultDriverVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultDriversListVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultLoadingVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultNewsVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultQuoteSeparatorVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultQuoteVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultShowMoreVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultSimpleQuoteVH;
import com.fenmevia.android.fragment.search.widget.all.SearchResultTagPoolVH;
import com.fenmevia.android.fragment.search.widget.all.SearchSeparatorVH;
import com.fenmevia.android.model.data.Loading;
import com.fenmevia.android.model.data.search.DriversPool;
import com.fenmevia.android.model.data.search.IDriverSimple;
import com.fenmevia.android.model.data.search.SearchAllNews;
import com.fenmevia.android.model.data.search.SearchHotResult;
import com.fenmevia.android.model.data.search.SearchQuoteResult;
import com.fenmevia.android.model.data.search.SearchQuoteSeparator;
import com.fenmevia.android.model.data.search.SearchSeparator;
import com.fenmevia.android.model.data.search.SearchShowMore;
import com.fenmevia.android.model.data.search.TagPool;

/**
 * 一鍵式查詢的清單項目類別
 */

public enum SearchAllItemType {
    Separator(R.layout.widget_vh_search_separator_list_item,
            SearchSeparatorVH.class, SearchSeparator.class),
    SimpleQuote(R.layout.widget_vh_search_hot_quote_list_item,
            SearchResultSimpleQuoteVH.class, SearchHotResult.class),
    Quote(R.layout.widget_vh_search_all_quote_list_item,
            SearchResultQuoteVH.class, SearchQuoteResult.class),
    QuoteSeparator(R.layout.widget_vh_search_quote_separator_list_item,
            SearchResultQuoteSeparatorVH.class, SearchQuoteSeparator.class),
    TagsPool(R.layout.widget_vh_search_tag_pool_list_item,
            SearchResultTagPoolVH.class, TagPool.class),
    /**
     * RecentSearch matches any String, so every plain string placed in the list is shown as a
     * recent keyword row.
     */
    RecentSearch(R.layout.widget_vh_search_recent_keyword_list_item,
            SearchRecentKeywordVH.class, String.class),
    DriverCardList(R.layout.widget_vh_search_driver_card_list_item,
            SearchResultDriversListVH.class, DriversPool.class),
    /**
     * SearchNews and SearchAllNews both select on SearchAllNews data; the object lookup chooses
     * between them with the isAllTab flag.
     */
    SearchNews(R.layout.widget_vh_search_news_auto_complete_list_item,
            SearchResultNewsVH.class, SearchAllNews.class),
    SearchAllNews(R.layout.widget_vh_news_list,
            SearchResultAllNewsListVH.class, SearchAllNews.class),
    SearchLoading(R.layout.widget_vh_search_loading_list_item,
            SearchResultLoadingVH.class, Loading.class),
    ShowMoreResult(R.layout.widget_vh_search_show_more_list_item,
            SearchResultShowMoreVH.class, SearchShowMore.class),
    DriverList(R.layout.widget_vh_search_driver_list_item,
            SearchResultDriverVH.class, IDriverSimple.class),
    /**
     * Unknown has no data class, so the object lookup never matches it directly; it is only the
     * fallback for unmatched objects and out-of-range ints.
     */
    Unknown(R.layout.container_empty_view_holder,
            SearchEmptyVH.class, null);

    private int layoutId;
    private Class<? extends BaseSearchResultVH> viewHolderClass;
    private Class<?> objectClass;

    SearchAllItemType(int layoutId, Class<? extends BaseSearchResultVH> viewHolderClass, Class<?> objectClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * Valid codes run from 0 to values().length - 1; with 13 constants, 12 itself maps to Unknown,
     * and 13 or -1 fall through to Unknown as well.
     */
    public static SearchAllItemType getDisplayType(int type) {
        if (type >= 0 && type < values().length)
            return values()[type];
        return Unknown;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends BaseSearchResultVH> getViewHolderClass() {
        return viewHolderClass;
    }

    /**
     * Scans constants in declaration order and returns the first whose data class accepts the
     * object through isInstance; a null object matches nothing and yields Unknown.
     */
    public static SearchAllItemType getDisplayType(Object object, boolean isAllTab) {
        for (SearchAllItemType type : values()) {
            if (type.objectClass != null
                    && type.objectClass.isInstance(object)) {
                // A SearchAllNews object matches two constants: on the all tab only SearchAllNews
                // is accepted, otherwise only SearchNews, and continue skips the other one so the
                // scan goes on.
                if (object instanceof SearchAllNews) {
                    if (isAllTab && type == SearchAllItemType.SearchAllNews) {
                        return type;
                    } else if (!isAllTab && type == SearchAllItemType.SearchNews) {
                        return type;
                    } else {
                        continue;
                    }
                } else {
                    return type;
                }
            }
        }
        return Unknown;
    }
}
