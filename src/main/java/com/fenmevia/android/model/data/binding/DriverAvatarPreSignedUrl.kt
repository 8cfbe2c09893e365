/*
 * Pairs the upload form target with the signed fields sent alongside it.
 */
package com.fenmevia.android.model.data.binding

import com.google.gson.annotations.SerializedName

data class DriverAvatarPreSignedUrl(
    @SerializedName("url")
    val url: DriverAvatarUrl? = null,

    @SerializedName("fields")
    val fields: DriverAvatarField? = null
)
