package com.fenmevia.android.model.data.news

import app.util.DateTimeUtil
import nd.c_2

data class PopularNews(
    @c_2("newsId") val newsId: Int,
    @c_2("coverSrc") val coverSrc: CoverSrc,
    @c_2("publishAt") val publishAt: Int,
    @c_2("hasCoverPhoto") val hasCoverPhoto: Int,
    @c_2("payment") val payment: Int? = null,
    @c_2("title") val title: String? = null
) {
    fun publishAtLong(): Long {
        return publishAt.toLong()
    }

    /**
     * publishAt is in seconds. For example, 60 becomes 60000 ms before it is formatted.
     */
    val publishDisplayString: String?
        get() = DateTimeUtil.getTimeAgo(publishAtLong() * 1000, true)

    /**
     * Only exactly 1 counts as having a cover.
     */
    fun hasCoverPhoto(): Boolean {
        return hasCoverPhoto == 1
    }

}
