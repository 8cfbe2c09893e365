package com.fenmevia.android.model.data.news

import nd.c_2

data class CnStockItem(

	@field:c_2("newsId")
	val newsId: Int? = null,

	@field:c_2("coverSrc")
	val coverSrc: CoverSrc? = null,

	@field:c_2("publishAt")
	val publishAt: Int? = null,

	@field:c_2("hasCoverPhoto")
	val hasCoverPhoto: Int? = null,

	@field:c_2("payment")
	val payment: Int? = null,

	@field:c_2("title")
	val title: String? = null,

	@field:c_2("abTesting")
	val abTesting: AbTesting? = null
)
