/*
 * Gson target for unpaged ESS responses that hold the payload directly in data.
 */
package com.fenmevia.android.network.manager.ess.util

import com.google.gson.annotations.SerializedName

class EssApiResponse<T> {
    @SerializedName("data")
    var data: T? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("statusCode")
    var statusCode: Number? = -1

    // Status code as Int, -1 when missing
    fun getStatusCodeValue() = statusCode?.toInt() ?: -1
}
