/*
 * Reports whether a nickname is available; a missing key leaves it false.
 */
package com.fenmevia.android.model.data.binding

import com.google.gson.annotations.SerializedName

data class NicknameValid(
    @SerializedName("available")
    val isAvailable: Boolean = false
)
