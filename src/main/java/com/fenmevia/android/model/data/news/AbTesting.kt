package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * Holds only a title, which may be null.
 */
data class AbTesting(

	@field:c_2("title")
	val title: Title? = null
)
