/*
 * Gson-mapped news list entry in which every field is nullable with a null default, so any key
 * missing from the JSON leaves that field null.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class TwStockItem(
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
