/*
 * A push message mapped by Gson, with helpers that turn its push time into relative text and
 * choose how it opens. pushedAt is in seconds and is scaled to milliseconds before formatting.
 */
package com.fenmevia.android.model.data.notification

import com.fenmevia.android.model.data.news.CoverSource
import com.google.gson.annotations.SerializedName
import app.util.DateTimeUtil

data class PushNotification(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String? = "",
        @SerializedName("newsId") val newsId: Int,
        @SerializedName("link") val link: String?,
        @SerializedName("pushedAt") val pushedAt: Number,
        @SerializedName("status") val status: Int?,
        @SerializedName("url") val url: String?,
        @SerializedName("messageType") val messageType: String?,
        @SerializedName("coverSrc") val coverSrc: CoverSource?,
        @SerializedName("hasCoverPhoto") val hasCoverPhoto: Int
) {
    val publishDisplayString: String
        get() = DateTimeUtil.formatRelativeTime(pushedAt.toLong() * 1000, true)

    /**
     * The Int flag counts as true only when it equals 1.
     */
    fun hasCoverPhoto(): Boolean {
        return hasCoverPhoto == 1
    }

    /**
     * A non-null messageType decides alone, true only for "other"; with a null type, a newsId of 0
     * or less returns true.
     */
    fun isOpenInAppWeb(): Boolean {
        return if (messageType != null) {
            messageType == "other"
        } else {
            newsId <= 0
        }
    }
}
