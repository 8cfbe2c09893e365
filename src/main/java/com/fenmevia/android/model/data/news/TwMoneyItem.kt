/*
 * Gson model with the same JSON keys as PopularNews, but every field is nullable with a null
 * default and there are no helper accessors.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class TwMoneyItem(
    @SerializedName("newsId") val newsId: Int? = null,
    @SerializedName("coverSrc") val coverSrc: CoverSrc? = null,
    @SerializedName("publishAt") val publishAt: Int? = null,
    @SerializedName("hasCoverPhoto") val hasCoverPhoto: Int? = null,
    @SerializedName("payment") val payment: Int? = null,
    @SerializedName("title") val title: String? = null
)
