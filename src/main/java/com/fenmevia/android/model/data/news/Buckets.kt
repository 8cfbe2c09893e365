package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * Both buckets default to null, so either may be missing.
 */
data class Buckets(

	@field:c_2("a")
	val A: A? = null,

	@field:c_2("b")
	val B: B? = null
)
