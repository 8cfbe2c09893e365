/*
 * Gson-mapped trade entry with platform URLs, icon, name, message and type; every field is
 * nullable and defaults to null, so Kotlin also generates a no-argument constructor.
 */
package com.fenmevia.android.model.data.bundle.trade

import com.google.gson.annotations.SerializedName

data class TradeItem(
    @SerializedName("androidUrlWithId")
    var androidUrlWithId: String? = null,
    @SerializedName("iconUrl")
    var iconUrl: String? = null,
    @SerializedName("iosUrlWithId")
    var iosUrlWithId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("url")
    var url: String? = null,
    var type: String? = null
)
