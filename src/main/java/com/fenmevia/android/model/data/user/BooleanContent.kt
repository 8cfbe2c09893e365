/*
 * Wraps one boolean read from the JSON key value, defaulting to false.
 */
package com.fenmevia.android.model.data.user

import com.google.gson.annotations.SerializedName

data class BooleanContent(
    @SerializedName("value")
    val value: Boolean = false
)
