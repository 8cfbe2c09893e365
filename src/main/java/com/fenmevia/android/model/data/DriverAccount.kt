package com.fenmevia.android.model.data

import nd.c

data class DriverAccount(
        @c("vendorId")
        val vendorId: String? = null,
        @c("driverId")
        val driverId: String? = null,
        @c("nickname")
        val nickname: String? = null,
        @c("avatarPicture")
        val avatarPicture: String? = null,
        @c("publishStatus")
        val publishStatus: String? = null
) {
    /**
     * Case-sensitive exact match; a null or any other status counts as not published.
     */
    val isPublish: Boolean
        get() = "ENABLE" == publishStatus
}
