package com.fenmevia.android.model.data.news

import nd.c_2

/**
 * This has the same fields as PopularNews, but every one is nullable and defaults to null.
 */
data class TwMoneyItem(
    @c_2("newsId") val newsId: Int? = null,
    @c_2("coverSrc") val coverSrc: CoverSrc? = null,
    @c_2("publishAt") val publishAt: Int? = null,
    @c_2("hasCoverPhoto") val hasCoverPhoto: Int? = null,
    @c_2("payment") val payment: Int? = null,
    @c_2("title") val title: String? = null
)
