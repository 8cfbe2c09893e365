/*
 * Gson envelope for popular news: optional message and status code around a required items field.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class PopularNewsResponse(
    @SerializedName("message") val message: String? = null,
    @SerializedName("items") val items: Items,
    @SerializedName("statusCode") val statusCode: Int? = null
)
