package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * Same fields as B; both nullable and default to null.
 */
data class A(

	@field:c_2("context")
	val context: String? = null,

	@field:c_2("authorId")
	val authorId: Int? = null
)
