package com.fenmevia.android.model.data.user

import nd.c_2

/**
 * Defaults to 4 when no value is given, matching Free's portfolio group count.
 */
data class IntContent(
    @c_2("value")
    val value: Int = 4
)
