/*
 * Gson-mapped holder for an ad's id, content and url, each starting as an empty string.
 */
package com.fenmevia.android.model.data.usStock

import com.google.gson.annotations.SerializedName

class UsStockAd {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("url")
    var url: String = ""
}
