package com.fenmevia.android.model.data.binding

import nd.c_2

/**
 * With no value given, isAvailable is false, so the nickname counts as unavailable.
 */
data class NicknameValid(
    @c_2("available")
    val isAvailable: Boolean = false
)
