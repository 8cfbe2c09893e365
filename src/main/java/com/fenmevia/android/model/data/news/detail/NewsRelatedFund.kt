/*
 * Gson-mapped fund entry whose empty-string and zero defaults remain whenever the JSON omits a
 * key.
 */
package com.fenmevia.android.model.data.news.detail

import com.google.gson.annotations.SerializedName

class NewsRelatedFund {

    @SerializedName("fenmeviaId")
    var fenmeviaId: String = ""

    @SerializedName("displayShortNameLocal")
    var displayShortNameLocal: String = ""

    @SerializedName("performance")
    var performance: Float = 0.0f
}
