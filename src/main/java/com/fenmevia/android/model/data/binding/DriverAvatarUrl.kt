package com.fenmevia.android.model.data.binding

import nd.c_2

/**
 * Values match an HTML form's action, method and enctype attributes.
 */
data class DriverAvatarUrl(
    @c_2("action")
    val action: String? = null,

    @c_2("method")
    val method: String? = null,

    @c_2("enctype")
    val enctype: String? = null
)
