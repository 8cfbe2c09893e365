/*
 * Immutable Gson model of a cover image: size label, source string, and optional pixel dimensions.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class PopularNewsCover(
    @SerializedName("size") val size: String? = null,
    @SerializedName("src") val src: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null
)
