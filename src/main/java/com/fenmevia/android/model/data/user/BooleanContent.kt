package com.fenmevia.android.model.data.user

import nd.c_2

/**
 * Defaults to false when no value is given.
 */
data class BooleanContent(
    @c_2("value")
    val value: Boolean = false
)
