/*
 * Gson-mapped news list entry with the same nullable, null-default fields as TwStockItem plus an
 * abTesting object, so any key missing from the JSON stays null.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class WdStockItem(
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
    val title: String? = null,

    @SerializedName("abTesting")
    val abTesting: AbTesting? = null

)
