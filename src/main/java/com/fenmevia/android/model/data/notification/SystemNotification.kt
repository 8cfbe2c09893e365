/*
 * Gson-mapped system notification entry; the JSON key userName fills userId, and two members
 * derive display values from the raw fields.
 */
package com.fenmevia.android.model.data.notification

import app.util.DateTimeUtil
import com.fenmevia.android.model.data.news.CoverSource

import com.google.gson.annotations.SerializedName

data class SystemNotification(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?="",
    @SerializedName("messageType") val messageType: Int,
    @SerializedName("publishAt") val publishAt: Number,
    @SerializedName("userName") val userId: String?,
    @SerializedName("coverSrc") val coverSrc: CoverSource?,
    @SerializedName("hasCoverPhoto") val hasCoverPhoto: Int
) {
    /**
     * publishAt is read as seconds: 1700 becomes 1700000 ms before formatting, recomputed on every
     * read.
     */
    val publishDisplayString: String
        get() = DateTimeUtil.formatRelativeTime(
            publishAt.toLong() * 1000,
            true
        )

    /**
     * Only 1 counts as true; 0 or any other integer gives false.
     */
    fun hasCoverPhoto(): Boolean {
        return hasCoverPhoto == 1
    }
}
