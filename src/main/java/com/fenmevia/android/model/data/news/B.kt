/*
 * Gson model for bucket b, with optional context text and author id.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class B(

	@field:SerializedName("context")
	val context: String? = null,

	@field:SerializedName("authorId")
	val authorId: Int? = null
)
