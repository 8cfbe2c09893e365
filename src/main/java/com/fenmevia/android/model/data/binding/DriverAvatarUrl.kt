/*
 * Describes the form target: where to submit, with which method and encoding.
 */
package com.fenmevia.android.model.data.binding

import com.google.gson.annotations.SerializedName

data class DriverAvatarUrl(
    @SerializedName("action")
    val action: String? = null,

    @SerializedName("method")
    val method: String? = null,

    @SerializedName("enctype")
    val enctype: String? = null
)
