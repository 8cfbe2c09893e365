/*
 * Holds the signed form fields for an upload, keyed by the X-Amz names in the JSON; each is null
 * when its key is absent.
 */
package com.fenmevia.android.model.data.binding

import com.google.gson.annotations.SerializedName

data class DriverAvatarField(
    @SerializedName("key")
    val key: String? = null,

    @SerializedName("X-Amz-Credential")
    val credential: String? = null,

    @SerializedName("X-Amz-Algorithm")
    val algorithm: String? = null,

    @SerializedName("X-Amz-Date")
    val date: String? = null,

    @SerializedName("Policy")
    val policy: String? = null,

    @SerializedName("X-Amz-Signature")
    val signature: String? = null
)
