/*
 * Gson builds this class from one news hit in a search response, matching each SerializedName key,
 * and publishDisplayString turns the publish time into relative display text.
 */
package com.fenmevia.android.model.data.search

import app.util.DateTimeUtil
import com.fenmevia.android.model.data.news.CoverSource
import com.google.gson.annotations.SerializedName

/**
 * publishAt is multiplied by 1000L, so the seconds become Long milliseconds; for example, 3000000
 * gives 3000000000, which exceeds the Int range.
 */
data class SearchAllNews(
        @SerializedName("objectType")
        val objectType: String,

        @SerializedName("newsId")
        val newsId: Int,

        @SerializedName("title")
        val title: String,       //報導標題

        @SerializedName("summary")
        val summary: String,     //報導內容

        @SerializedName("publishAt")
        val publishAt: Int,

        @SerializedName("coverSrc")
        val coverSrc: CoverSource?,

        @SerializedName("payment")
        val payment: Int
) {
    // publishAt is in seconds
    val publishDisplayString: String
        get() = DateTimeUtil.formatRelativeTime(publishAt * 1000L, true)
}
