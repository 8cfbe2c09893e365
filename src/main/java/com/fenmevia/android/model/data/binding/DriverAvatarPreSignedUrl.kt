package com.fenmevia.android.model.data.binding

import nd.c_2

/**
 * Pairs the upload target (url) with the form fields sent to it.
 */
data class DriverAvatarPreSignedUrl(
    @c_2("url")
    val url: DriverAvatarUrl? = null,

    @c_2("fields")
    val fields: DriverAvatarField? = null
)
