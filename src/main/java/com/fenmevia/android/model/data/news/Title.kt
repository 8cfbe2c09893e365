package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * Both fields default to null, so an empty instance is valid.
 */
data class Title(
    @c_2("buckets") val buckets: Buckets? = null,
    @c_2("status") val status: Int? = null
)
