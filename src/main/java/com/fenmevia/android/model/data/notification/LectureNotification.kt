/*
 * Lecture notice mapped by Gson, with times sent in seconds and exposed in milliseconds by the
 * properties below; lectureSnapUrl has no annotation, so Gson matches it by field name.
 */
package com.fenmevia.android.model.data.notification

import com.google.gson.annotations.SerializedName

data class LectureNotification(
        @SerializedName("id") val id: Int,
        @SerializedName("title") var title: String? = "",
        var lectureSnapUrl: String? = "",
        @SerializedName("message") var message: String? = "",
        @SerializedName("startDatetime") private val startDatetime: Long = 0,
        @SerializedName("endDatetime") private val endDatetime: Long = 0,
        @SerializedName("location") var location: String? = "",
        @SerializedName("organizer") var organizer: String? = "",
        @SerializedName("link") var link: String? = ""
) {
    /**
     * Seconds times 1000, so 90 gives 90000 and 0 stays 0.
     */
    val startDatetimeMill: Long
        get() = startDatetime * 1000

    val endDatetimeMill: Long
        get() = endDatetime * 1000
}
