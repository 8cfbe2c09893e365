/*
 * Describes each kind of news list row by three things: a layout resource, a view holder class
 * extending BaseNewsVH, and the data class that row displays. A caller picks the row type in one
 * of two ways: from a data object through getDisplayTypeByData, or from an integer through
 * getDisplayType, which treats the integer as the declaration position. The caller then reads
 * getLayoutId and getViewHolderClass from the chosen type.
 */
package com.fenmevia.android.model.type

import com.fenmevia.android.R
import com.fenmevia.android.fragment.news.widget.BaseNewsVH
import com.fenmevia.android.fragment.news.widget.DummyVH
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH
import com.fenmevia.android.fragment.news.widget.HeaderNativeAdVH
import com.fenmevia.android.fragment.news.widget.LoadingVH
import com.fenmevia.android.fragment.news.widget.NativeAdVH
import com.fenmevia.android.fragment.news.widget.NewsColumnVH
import com.fenmevia.android.fragment.news.widget.NewsHeaderVH
import com.fenmevia.android.fragment.news.widget.NewsListVH
import com.fenmevia.android.fragment.news.widget.VideoNewsHeaderVH
import com.fenmevia.android.fragment.news.widget.VideoNewsListVH
import com.fenmevia.android.model.data.Loading
import com.fenmevia.android.model.data.ad.NativeAd
import com.fenmevia.android.model.data.ad.NewsHeaderBannerAd
import com.fenmevia.android.model.data.ad.NewsHeaderNativeAd
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.NewsDummy
import com.fenmevia.android.model.data.news.VideoNews

/**
 * objectClass is read only by getDisplayTypeByData. Several constants share News or VideoNews as
 * their data class.
 */
enum class NewsItemType(private val layoutId :Int, private val viewHolderClass : Class<out BaseNewsVH>, private val objectClass : Class<*>) {
    News_Header_Ad(R.layout.widget_vh_native_header_ad_in_news_list, HeaderNativeAdVH::class.java, NewsHeaderNativeAd::class.java),
    News_Header_Banner_Ad(R.layout.widget_news_banner_ad, HeaderBannerAdVH::class.java, NewsHeaderBannerAd::class.java),
    News_List(R.layout.widget_vh_news_list, NewsListVH::class.java, News::class.java),
    News_Header(R.layout.widget_vh_news_header, NewsHeaderVH::class.java, News::class.java),
    News_Column(R.layout.widget_vh_news_column, NewsColumnVH::class.java, News::class.java),
    News_Loading(R.layout.widget_item_loading, LoadingVH::class.java, Loading::class.java),
    Native_Ad(R.layout.widget_vh_native_ad_in_news_list, NativeAdVH::class.java, NativeAd::class.java),
    Video_News_Header(R.layout.widget_vh_video_news_header, VideoNewsHeaderVH::class.java, VideoNews::class.java),
    Video_News_List(R.layout.widget_vh_video_news_list, VideoNewsListVH::class.java, VideoNews::class.java),
    Unknown(R.layout.widget_vh_dummy, DummyVH::class.java, NewsDummy::class.java);

    fun getLayoutId(): Int {
        return layoutId
    }

    fun getViewHolderClass() : Class<out BaseNewsVH> {
        return viewHolderClass
    }
    
    companion object {
        @JvmStatic
        fun getDisplayType(type : Int): NewsItemType {
            if (type in 0 until values().size) {
                return values()[type]
            }
            return Unknown
        }

        @JvmStatic
        fun getDisplayTypeByData(news: Any?) : NewsItemType {
            for (type in values()) {
                if (type.objectClass.isInstance(news)) {
                    return type
                }
            }
            return Unknown
        }
    }
}
