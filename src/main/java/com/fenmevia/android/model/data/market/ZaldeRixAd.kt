/*
 * Gson model of an ad with an id, content and url, each empty by default.
 */
package com.fenmevia.android.model.data.market

import com.google.gson.annotations.SerializedName

class ZaldeRixAd {
    @SerializedName("id")
    var id = ""

    @SerializedName("content")
    var content = ""

    @SerializedName("url")
    var url = ""
}
