/*
 * Immutable Gson model of a popular news entry whose helpers convert the Int timestamp and the 0/1
 * cover flag.
 */
package com.fenmevia.android.model.data.news

import app.util.DateTimeUtil
import com.google.gson.annotations.SerializedName

data class PopularNews(
    @SerializedName("newsId") val newsId: Int,
    @SerializedName("coverSrc") val coverSrc: CoverSrc,
    @SerializedName("publishAt") val publishAt: Int,
    @SerializedName("hasCoverPhoto") val hasCoverPhoto: Int,
    @SerializedName("payment") val payment: Int? = null,
    @SerializedName("title") val title: String? = null
) {
    fun publishAtLong(): Long {
        return publishAt.toLong()
    }

    /**
     * Widening to Long before multiplying by 1000 keeps large second values from overflowing Int.
     */
    val publishDisplayString: String?
        get() = DateTimeUtil.formatRelativeTime(publishAtLong() * 1000, true)

    fun hasCoverPhoto(): Boolean {
        return hasCoverPhoto == 1
    }

}
