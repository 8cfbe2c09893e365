/*
 * Holds a news entry read by Gson, with the same JSON keys and property types as CnyeshouseItem.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

/**
 * Null defaults on every property mean that missing JSON keys come through as null.
 */
data class ForexItem(
    @SerializedName("newsId")
    val newsId: Int? = null,
    @SerializedName("coverSrc")
    val coverSrc: CoverSrc? = null,
    @SerializedName("publishAt")
    val publishAt: Int? = null,
    @SerializedName("hasCoverPhoto")
    val hasCoverPhoto: Int? = null,
    @SerializedName("payment")
    val payment: Int? = null,
    @SerializedName("title")
    val title: String? = null
)
