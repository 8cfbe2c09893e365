/*
 * Gson-mapped detail of one system notification, whose body may arrive as plain message text or as
 * a list of ContentJson blocks. Display strings derive from publishAt and author.
 */
package com.fenmevia.android.model.data.notification

import app.util.DateTimeUtil
import com.fenmevia.android.model.data.news.detail.ContentJson

import com.google.gson.annotations.SerializedName

data class SystemNotificationDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?="",
    @SerializedName("message") val message: String?="",
    var noticeSnapUrl: String? = "",
    @SerializedName("link") val link: String = "",
    @SerializedName("messageJson") val messageJson: ArrayList<ContentJson>? = null,
    @SerializedName("platform") val platform: String,
    @SerializedName("messageType") val messageType: Int,
    @SerializedName("author") val author: String?="",
    @SerializedName("publishAt") val publishAt: Number
) {
    /**
     * As in the list entry, publishAt is taken as seconds and multiplied by 1000.
     */
    val publishDisplayString: String
        get() = DateTimeUtil.formatRelativeTime(publishAt.toLong() * 1000, true)
    /**
     * A null author leaves an empty tail, giving "<time> | ".
     */
    val subTitle: String
        get() = "$publishDisplayString | ${author ?: ""}"

    /**
     * Does nothing when messageJson is null; otherwise calls translate on each block in list
     * order.
     */
    fun translate() {
        messageJson?.forEach {
            it.translate()
        }
    }

}
