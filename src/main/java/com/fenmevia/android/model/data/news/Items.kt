/*
 * Wraps the "popular" JSON array, and a missing key leaves popular null rather than empty.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("popular")
    val popular: List<PopularNews>? = null
)
