/*
 * Holds one news article's detail as Gson fills it from JSON, and is Serializable. Raw fields are
 * nullable and mostly settable only inside the class. Computed getters wrap them with fallbacks
 * such as an empty string, -1, 0 or an empty list. Times arrive in seconds and are multiplied by
 * 1000 before the expiry math and the relative-time formatting. Paid status combines the payment
 * ordinal with the time left until expiry, and translate() runs translate on every contentJson
 * block.
 */
package com.fenmevia.android.model.data.news.detail

import android.text.TextUtils
import app.util.DateTimeUtil
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.common.constant.PaidNewsType
import com.fenmevia.android.model.data.news.Breadcrumb
import com.fenmevia.android.model.data.news.Cover
import com.fenmevia.android.model.data.news.CoverSource
import com.fenmevia.android.model.data.news.FundCategoryAbbr
import com.fenmevia.android.model.data.news.Market
import com.fenmevia.android.model.data.news.RecommendedNews
import com.fenmevia.android.model.data.news.RelatedNews
import com.fenmevia.android.model.data.search.Stock
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class NewsDetail : Serializable {
    @SerializedName("summary")
    var summary: String? = null
        private set

    @SerializedName("categories")
    private var categories: ArrayList<Number>? = null

    @SerializedName("video")
    var youtubeVideoId: String? = null
        private set

    /**
     * Starts as an empty map, so it is non-null whenever the JSON omits the key.
     */
    @SerializedName("mentionedProducts")
    var mentionedProducts = HashMap<String, String>()

    @SerializedName("otherProduct")
    var otherProduct: List<String> = ArrayList()

    @SerializedName("usStock")
    var usStock: ArrayList<Market>? = null
        private set

    @SerializedName("stock")
    var stock: ArrayList<Stock>? = null
        private set

    @SerializedName("related")
    var related: ArrayList<RelatedNews>? = null // 其他新聞
        private set

    @SerializedName("ads")
    var ads: Ads? = null
        private set

    @SerializedName("recommended")
    var recommended: ArrayList<RecommendedNews>? = null // 精選文章
        private set

    @SerializedName("columnists")
    private var columnists: Any? = null

    @SerializedName("publishAt")
    private var publishAt: Number? = null

    @SerializedName("payment")
    private var payment: Number? = null

    @SerializedName("categoryId")
    private var mCategoryId: Number? = null

    @SerializedName("etf")
    var etf: ArrayList<String>? = null
        private set

    @SerializedName("relatedFunds")
    private var relatedFunds: List<String>? = null

    @SerializedName("expiredAt")
    private var expiredAt: Number? = null

    @SerializedName("fundCategoryAbbr")
    var fundCategoryAbbr: ArrayList<FundCategoryAbbr>? = null
        private set

    @SerializedName("url")
    private var url: String? = null

    @SerializedName("coverCaption")
    var coverCaption: String? = null
        private set

    @SerializedName("coverSrc")
    var coverSrc: CoverSource? = null
        private set

    @SerializedName("author")
    private var author: String? = null

    @SerializedName("content")
    private var mContent: String? = null

    @SerializedName("signature")
    private var signature: String? = null

    @SerializedName("title")
    private var mTitle: String? = null

    @SerializedName("newsId")
    private var mNewsId: Number? = null

    @SerializedName("source")
    private var mSource: String? = null

    @SerializedName("hasContentPhoto")
    private var hasContentPhoto: Number? = null

    @SerializedName("keywords")
    var keywords: ArrayList<String>? = null
        private set

    @SerializedName("breadcrumbs")
    private var breadcrumbs: ArrayList<Breadcrumb>? = null

    @SerializedName("contentJson")
    var mContentJson: List<ContentJson>? = null
        private set

    @SerializedName("market")
    private var market: ArrayList<Market>? = null

    /**
     * Declared val, yet Gson still fills it through reflection; it stays empty when the key is
     * absent.
     */
    @SerializedName("attachmentUrl")
    val attachmentUrl: String = ""

    // return 'publish at' in second
    private fun getPublishAt(): Long = if (publishAt != null) publishAt!!.toLong() else 0

    /**
     * Raw expiry in seconds, or 0 when the key is missing; toLong truncates any fractional value.
     */
    fun getExpiredAt(): Long = if (expiredAt != null) expiredAt!!.toLong() else 0

    /**
     * Payment code as Int, 0 when absent; paidNewsType treats this value as an enum ordinal.
     */
    fun getPayment(): Int = if (payment != null) payment!!.toInt() else 0

    /**
     * -1 marks a missing category id.
     */
    val categoryId: Int
        get() = if (mCategoryId != null) mCategoryId!!.toInt() else -1

    val content: String
        get() = if (mContent != null) mContent!! else ""

    val title: String
        get() = if (mTitle != null) mTitle!! else ""

    val source: String
        get() = if (mSource != null) mSource!! else ""

    /**
     * -1 marks a missing news id, as categoryId does.
     */
    val newsId: Int
        get() = if (mNewsId != null) mNewsId!!.toInt() else -1

    val contentJson: List<ContentJson>
        get() = if (mContentJson != null) mContentJson!! else ArrayList<ContentJson>()

    /**
     * First breadcrumb, or null when the list is missing or empty.
     */
    val firstBreadcrumb: Breadcrumb?
        get() = if (breadcrumbs == null || breadcrumbs!!.size <= 0) null else breadcrumbs!![0]

    val markets: ArrayList<Market>
        get() {
            if (market == null) {
                // Stores the new empty list in the field, so later reads return the same instance
                // and changes made through it stay on this object.
                market = ArrayList<Market>()
            }
            return market!!
        }

    // in MILLSEC
    val expiredAtInMillisSec: Long
        get() {
            var timeInMillis: Long = 0
            // Converts seconds to milliseconds: expiredAt 90 yields 90000, and an absent value
            // yields 0.
            if (expiredAt != null) {
                timeInMillis = expiredAt!!.toLong() * 1000
            }
            return timeInMillis
        }

    val paidNewsType: PaidNewsType
        get() = PaidNewsType.fromOrdinal(getPayment())

    val relatedFundList: List<String>
        get() = if (relatedFunds != null) relatedFunds!! else ArrayList<String>()

    val restExpiredTime: Long
        get() {
            var restExpiredTimeMS: Long = 0
            // An expiry of 0 means none is known, so the result stays 0 instead of going negative.
            // Otherwise the result turns negative once the expiry has passed; for example, an
            // expiry of 100 s with now at 40000 ms leaves 60000.
            if (expiredAtInMillisSec != 0L) {
                val nowInMillisSec = System.currentTimeMillis()
                restExpiredTimeMS = expiredAtInMillisSec - nowInMillisSec
            }
            return restExpiredTimeMS
        }

    val signatureText: String
        get() {
            // publishAt is in seconds, so it is scaled to milliseconds; a missing value formats
            // the time relative to epoch 0.
            var signatureText = DateTimeUtil.formatRelativeTime(getPublishAt() * 1000, true)

            if (!AppUtils.isEmpty(signature)) {
                // Appends the signature after a bar only when it is non-empty.
                signatureText = String.format("%s | %s", signatureText, signature)
            }

            return signatureText
        }

    val sourceText: String
        get() {
            // Same as signatureText but appends the source instead of the signature.
            var signatureText = DateTimeUtil.formatRelativeTime(getPublishAt() * 1000, true)

            if (!mSource.isNullOrEmpty()) {
                signatureText = String.format("%s | %s", signatureText, mSource)
            }

            return signatureText
        }

    val maxCover: Cover?
        get() {
            if (coverSrc == null)
                return null

            // Tries the sizes from largest to smallest and returns the first one present, or null
            // when none is set.
            if (coverSrc!!.xxlCover != null)
                return coverSrc!!.xxlCover
            else if (coverSrc!!.xlCover != null)
                return coverSrc!!.xlCover
            else if (coverSrc!!.lCover != null)
                return coverSrc!!.lCover
            else if (coverSrc!!.mCover != null)
                return coverSrc!!.mCover
            else if (coverSrc!!.sCover != null)
                return coverSrc!!.sCover
            else if (coverSrc!!.xsCover != null)
                return coverSrc!!.xsCover
            return null
        }

    val lCover: Cover?
        get() {
            // Returns only the large size, with no fallback to other sizes, unlike maxCover.
            if (coverSrc == null)
                return null
            else if (coverSrc!!.lCover != null)
                return coverSrc!!.lCover
            return null
        }

    val sCover: Cover?
        get() {
            // Returns only the small size, or null when it is absent.
            if (coverSrc == null)
                return null
            else if (coverSrc!!.sCover != null)
                return coverSrc!!.sCover
            return null
        }

    fun hasVideo(): Boolean {
        // True only when the video id is non-null and non-empty.
        return !TextUtils.isEmpty(youtubeVideoId)
    }

    val newsUrl: String
        get() {
            // Empty string when the url key was absent.
            return if (url != null) url!! else ""
        }

    fun isPaidContent(): Boolean {
        // && binds tighter than ||, so Paid always counts as paid. LimitFree counts as paid only
        // once restExpiredTime is 0 or less, which includes a missing or zero expiry.
        return paidNewsType === PaidNewsType.Paid ||
                paidNewsType === PaidNewsType.LimitFree && restExpiredTime <= 0
    }

    fun translate() {
        // Translates each contentJson block in place and does nothing when the list is absent.
        if (mContentJson != null) {
            val size = mContentJson!!.size
            for (i in 0..size - 1) {
                mContentJson!![i].translate()
            }
        }
    }
}
