/*
 * Groups one search response's fund quotes, news and drivers into three lists that Gson fills from
 * the matching JSON keys.
 */
package com.fenmevia.android.model.data.search

import com.google.gson.annotations.SerializedName

data class SearchAllResult(
        @SerializedName("quoteFunds")
        val quoteFunds: ArrayList<SearchQuoteResult>,      //基金報價

        @SerializedName("news")
        val news: ArrayList<SearchAllNews>,                //新聞

        @SerializedName("oldDrivers")
        val oldDrivers: ArrayList<SearchAllOldDriver>      //老司機
)
