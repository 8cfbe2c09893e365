/*
 * Image reference mapped by Gson: a source string with its width and height.
 */
package com.fenmevia.android.model.data.notification

import com.google.gson.annotations.SerializedName

data class ONoticeSnap(
    @SerializedName("src") val src: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
