package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * items is non-null with no default, unlike message and statusCode.
 */
data class PopularNewsResponse(
    @c_2("message") val message: String? = null,
    @c_2("items") val items: Items,
    @c_2("statusCode") val statusCode: Int? = null
)
