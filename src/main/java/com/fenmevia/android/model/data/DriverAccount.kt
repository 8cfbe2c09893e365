/*
 * Gson-mapped driver account whose fields all default to null; isPublish is true only when
 * publishStatus is exactly "ENABLE", so null or other casing gives false.
 */
package com.fenmevia.android.model.data

import com.google.gson.annotations.SerializedName

data class DriverAccount(
        @SerializedName("vendorId")
        val vendorId: String? = null,
        @SerializedName("driverId")
        val driverId: String? = null,
        @SerializedName("nickname")
        val nickname: String? = null,
        @SerializedName("avatarPicture")
        val avatarPicture: String? = null,
        @SerializedName("publishStatus")
        val publishStatus: String? = null
) {
    val isPublish: Boolean
        get() = "ENABLE" == publishStatus
}
