/*
 * Gson-mapped body with a product type, a list of group numbers and a group filter, all nullable
 * and null by default.
 */
package com.fenmevia.android.model.data.member

import com.google.gson.annotations.SerializedName

data class AddMultiplePortfolioRequestBody(
    @SerializedName("product_type")
    var product_type: String? = null,

    @SerializedName("groups")
    var groups: ArrayList<Number>? = null,

    @SerializedName("response_filter_by_group")
    var responseFilterByGroup: Number? = null
)
