/*
 * A notice list row mapped by Gson, carrying display, ordering, priority and creator fields. Start
 * and end times arrive in seconds and stay private, so code outside the class reads them only as
 * milliseconds through the computed properties below.
 */
package com.fenmevia.android.model.data.notification

import com.google.gson.annotations.SerializedName

data class LectureNotificationList(
    @SerializedName("id") val id: String,
    @SerializedName("title") var title: String? = "",
    @SerializedName("message") var message: String? = "",
    @SerializedName("messageType") var messageType: Int,
    @SerializedName("updatedAt") var updatedAt: Long = 0,
    @SerializedName("startDatetime") private val startDatetime: Long = 0,
    @SerializedName("endDatetime") private val endDatetime: Long = 0,
    @SerializedName("highlight") var highlight: Int = 0,
    @SerializedName("link") var link: String? = "",
    @SerializedName("userName") var userName: String? = "",
    @SerializedName("sequence") var sequence: Int,
    @SerializedName("creatorId") var creatorId: String = "",
    @SerializedName("priority") var priority: Int,
    @SerializedName("enable") var enable: Int
) {

    /**
     * Computed on each read, not stored; a startDatetime of 0 yields 0.
     */
    val startDatetimeMill: Long
        get() = startDatetime * 1000

    val endDatetimeMill: Long
        get() = endDatetime * 1000
}
