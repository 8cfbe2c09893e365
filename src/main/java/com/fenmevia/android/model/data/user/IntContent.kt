/*
 * Wraps one integer read from the JSON key value, defaulting to four.
 */
package com.fenmevia.android.model.data.user

import com.google.gson.annotations.SerializedName

data class IntContent(
    @SerializedName("value")
    val value: Int = 4
)
