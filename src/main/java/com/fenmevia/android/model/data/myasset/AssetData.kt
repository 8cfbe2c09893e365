/*
 * An asset category with an optional percent and total, where the value getters turn a missing
 * number into zero.
 */
package com.fenmevia.android.model.data.myasset

import app.util.TextHelper
import com.google.gson.annotations.SerializedName

data class AssetData(
    @SerializedName("categoryLocal")
    var categoryLocal: String,

    @SerializedName("percent")
    var percent: Float? = null,

    @SerializedName("total")
    var total: Long? = null
) {
    val percentValue: Float
        get() = percent ?: 0f

    val totalValue: Long
        get() = total ?: 0

    /**
     * Uses percentValue, so a null percent is formatted as 0.
     */
    fun getPercentDisplayString(showSign: Boolean): String {
        return TextHelper.formatWithOptions(percentValue, false, showSign)
    }
}
