/*
 * Gson model that holds the optional a and b bucket entries.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class Buckets(

	@field:SerializedName("a")
	val A: A? = null,

	@field:SerializedName("b")
	val B: B? = null
)
