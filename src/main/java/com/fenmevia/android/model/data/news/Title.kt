/*
 * Gson model pairing optional buckets with an optional integer status.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class Title(
    @SerializedName("buckets") val buckets: Buckets? = null,
    @SerializedName("status") val status: Int? = null
)
