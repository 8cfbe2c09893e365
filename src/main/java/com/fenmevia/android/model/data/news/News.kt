/*
 * Holds one news article as parsed by Gson from the annotated JSON keys, keeping numeric fields as
 * nullable Number and reading them back through getters that supply defaults. Flags stored as 0/1
 * become Booleans, second-based timestamps are scaled to milliseconds for the expiry countdown and
 * the relative display text, and the payment code selects a PaidNewsType. Setters take raw
 * Numbers, so an instance can be filled without JSON.
 */
package com.fenmevia.android.model.data.news

import app.util.DateTimeUtil
import com.fenmevia.android.common.constant.PaidNewsType
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class News : Serializable {

    /**
     * Numeric fields are typed Number so any JSON numeric form is accepted; conversion to Int or
     * Long happens only in the accessors.
     */
    @SerializedName("categoryId")
    private var categoryIdValue: Number? = null

    @SerializedName("etf")
    var etf: ArrayList<String>? = null
        private set

    @SerializedName("expiredAt")
    private var expiredAt: Number? = null

    @SerializedName("fbComment")
    private var fbComment: Number? = null

    @SerializedName("fbCommentPluginCount")
    private var fbCommentPluginCount: Number? = null

    @SerializedName("fbShare")
    private var fbShare: Number? = null

    @SerializedName("hasCoverPhoto")
    private var hasCoverPhoto: Number? = null // 1: with cover image, 0: without cover image

    @SerializedName("isCategoryHeadline")
    private var isCategoryHeadline: Number? = null

    @SerializedName("newsId")
    private var newsIdValue: Number? = null

    @SerializedName("payment")
    private var payment: Number? = null

    @SerializedName("publishAt")
    private var publishAt: Number? = null

    @SerializedName("isIndex")
    private var isIndex: Number? = null

    @SerializedName("signature")
    var signature: String? = null
        private set

    @SerializedName("coverSrc")
    var coverSrc: CoverSource? = null

    @SerializedName("summary")
    var summary: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("fundCategoryAbbr")
    var fundCategoryAbbr: ArrayList<FundCategoryAbbr>? = null

    @SerializedName("market")
    var market: ArrayList<Market>? = null

    @SerializedName("keywords")
    var keywords: ArrayList<String>? = null
        private set

    /**
     * Returns 0 when payment is null; a NumberFormatException thrown by the conversion is
     * swallowed, leaving the 0 default.
     */
    private fun getPayment(): Int {
        var payment = 0
        try {
            this.payment?.let { payment = it.toInt() }
        } catch (ex: NumberFormatException) {
        }
        return payment
    }

    /**
     * A missing category reads as -1, unlike newsId and the counters, which read as 0.
     */
    val categoryId: Int
        get() = categoryIdValue?.toInt() ?: -1

    fun getExpiredAt(): Long {
        return expiredAt?.toLong() ?: 0
    }

    /**
     * expiredAt is in seconds, so 5 becomes 5000 ms; null yields 0, which restExpiredTime treats
     * as no expiry.
     */
    val expiredAtInMillisSec: Long
        get() = expiredAt?.toLong()?.times(1000) ?: 0

    fun getFbComment(): Int {
        return fbComment?.toInt() ?: 0
    }

    fun getFbCommentPluginCount(): Int {
        return fbCommentPluginCount?.toInt() ?: 0
    }

    fun getFbShare(): Int {
        return fbShare?.toInt() ?: 0
    }

    /**
     * True only when the value truncates to 1: 1 or 1.5 give true, while 0, 2 or null give false;
     * getIsIndex and hasCoverPhoto follow the same rule.
     */
    fun getIsCategoryHeadline(): Boolean {
        return isCategoryHeadline?.toInt() == 1
    }

    fun getIsIndex(): Boolean {
        return isIndex?.toInt() == 1
    }

    val newsId: Int
        get() = newsIdValue?.toInt() ?: 0

    /**
     * A missing or unparsable payment passes ordinal 0.
     */
    val paidNewsType: PaidNewsType
        get() = PaidNewsType.fromOrdinal(getPayment())

    fun getPublishAt(): Long {
        return publishAt?.toLong() ?: 0
    }

    /**
     * publishAt seconds are scaled to milliseconds before formatting; a missing value passes 0.
     */
    val publishDisplayString: String
        get() = DateTimeUtil.formatRelativeTime(getPublishAt() * 1000, true)

    /**
     * Remaining milliseconds until expiry: 0 when none is set, negative once passed, e.g. expiry
     * 10000 ms at current time 12000 gives -2000.
     */
    val restExpiredTime: Long
        get() = if (expiredAtInMillisSec == 0L)
            0
        else expiredAtInMillisSec - System.currentTimeMillis()

    fun setCategoryId(categoryId: Number?) {
        this.categoryIdValue = categoryId
    }

    fun setFbComment(fbComment: Number?) {
        this.fbComment = fbComment
    }

    fun setFbCommentPluginCount(fbCommentPluginCount: Number?) {
        this.fbCommentPluginCount = fbCommentPluginCount
    }

    fun setFbShare(fbShare: Number?) {
        this.fbShare = fbShare
    }

    fun hasCoverPhoto(): Boolean {
        return hasCoverPhoto?.toInt() == 1
    }

    fun setHasCoverPhoto(hasCoverPhoto: Number?) {
        this.hasCoverPhoto = hasCoverPhoto
    }

    fun setIsCategoryHeadline(isCategoryHeadline: Number?) {
        this.isCategoryHeadline = isCategoryHeadline
    }

    fun setIsIndex(isIndex: Number?) {
        this.isIndex = isIndex
    }

    fun setNewsId(newsId: Number?) {
        this.newsIdValue = newsId
    }

    fun setPublishAt(publishAt: Number?) {
        this.publishAt = publishAt
    }
}
