/*
 * A dated ratio from JSON with both fields nullable, where ratioValue reads a missing ratio as 0f.
 */
package com.fenmevia.android.model.data.myasset

import com.google.gson.annotations.SerializedName

data class AssetRatioData(

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("ratio")
    var ratio: Float? = null
) {

    val ratioValue: Float
        get() = ratio ?: 0f
}
