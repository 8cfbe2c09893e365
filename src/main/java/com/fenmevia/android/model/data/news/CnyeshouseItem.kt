/*
 * Holds one news entry read by Gson, with each property bound to the JSON key named in its
 * @SerializedName annotation.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a missing JSON key reads as null.
 */
data class CnyeshouseItem(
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
