/*
 * Gson model of one news item. Every field is nullable and defaults to null, so JSON keys that are
 * absent stay null, and hasCoverPhoto arrives as an integer.
 */
package com.fenmevia.android.model.data.news

import com.google.gson.annotations.SerializedName

data class CnStockItem(

	@field:SerializedName("newsId")
	val newsId: Int? = null,

	@field:SerializedName("coverSrc")
	val coverSrc: CoverSrc? = null,

	@field:SerializedName("publishAt")
	val publishAt: Int? = null,

	@field:SerializedName("hasCoverPhoto")
	val hasCoverPhoto: Int? = null,

	@field:SerializedName("payment")
	val payment: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("abTesting")
	val abTesting: AbTesting? = null
)
