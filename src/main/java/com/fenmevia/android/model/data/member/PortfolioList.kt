/*
 * A named list of Portfolio entries from JSON, where data starts as an empty list.
 */
package com.fenmevia.android.model.data.member

import com.google.gson.annotations.SerializedName

class PortfolioList {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("data")
    var data = ArrayList<Portfolio>()
}
