/*
 * Gson model whose only field is an optional title object.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class AbTesting(

	@field:SerializedName("title")
	val title: Title? = null
)
