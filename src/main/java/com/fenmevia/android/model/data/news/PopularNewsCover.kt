package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * Every field is nullable and defaults to null, so each one is optional.
 */
data class PopularNewsCover(
    @c_2("size") val size: String? = null,
    @c_2("src") val src: String? = null,
    @c_2("width") val width: Int? = null,
    @c_2("height") val height: Int? = null
)
