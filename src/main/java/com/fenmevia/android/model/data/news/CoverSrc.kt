/*
 * Groups one cover image for each size key (s, xl, xs, l, m, xxl), each read by Gson into a
 * PopularNewsCover.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

/**
 * Unlike the item classes, none of these properties is nullable or has a default.
 */
data class CoverSrc(
    @SerializedName("s")
    val sCover: PopularNewsCover,
    @SerializedName("xl")
    val xlCover: PopularNewsCover,
    @SerializedName("xs")
    val xsCover: PopularNewsCover,
    @SerializedName("l")
    val lCover: PopularNewsCover,
    @SerializedName("m")
    val mCover: PopularNewsCover,
    @SerializedName("xxl")
    val xxlCover: PopularNewsCover
)
