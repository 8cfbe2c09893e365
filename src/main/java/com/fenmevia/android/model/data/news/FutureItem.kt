/*
 * Holds a news entry read by Gson that matches CnyeshouseItem, except that coverSrc is typed Any?.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

/**
 * Because coverSrc is Any?, Gson fills it with generic maps, lists or primitives rather than a
 * CoverSrc.
 */
data class FutureItem(
    @SerializedName("newsId")
    val newsId: Int? = null,
    @SerializedName("coverSrc")
    val coverSrc: Any? = null,
    @SerializedName("publishAt")
    val publishAt: Int? = null,
    @SerializedName("hasCoverPhoto")
    val hasCoverPhoto: Int? = null,
    @SerializedName("payment")
    val payment: Int? = null,
    @SerializedName("title")
    val title: String? = null
)
