/*
 * Carries only a news id, and with no @SerializedName the JSON key must match newsId.
 */
package com.fenmevia.android.model.data.news

data class LatestNews(
    val newsId: Int
)
