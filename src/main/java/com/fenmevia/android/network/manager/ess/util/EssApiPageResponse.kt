/*
 * Gson target for paged ESS responses, carrying the list in data.items together with paging
 * metadata such as total, currentPage and lastPage.
 */
package com.fenmevia.android.network.manager.ess.util

import com.google.gson.annotations.SerializedName

class EssApiPageResponse<T> {
    @SerializedName("data")
    var data: EssInnerApiResponse<T>? = null

    @SerializedName("message")
    var message: String? = null

    /**
     * A missing field keeps the -1 default, but an explicit JSON null sets this to null.
     * getStatusCodeValue maps both cases to -1.
     */
    @SerializedName("statusCode")
    var statusCode: Number? = -1

    @SerializedName("total")
    var total: Number? = 0

    @SerializedName("perPage")
    var perPage: Number? = 0

    @SerializedName("currentPage")
    var currentPage: Number? = 0

    @SerializedName("lastPage")
    var lastPage: Number? = 0

    @SerializedName("from")
    var from: Number? = 0

    @SerializedName("to")
    var to: Number? = 0

    @SerializedName("nextPageUrl")
    var nextPageUrl: String? = null

    @SerializedName("prevPageUrl")
    var prevPageUrl: String? = null

    // Status code as Int, -1 when missing
    fun getStatusCodeValue() = statusCode?.toInt() ?: -1
}
