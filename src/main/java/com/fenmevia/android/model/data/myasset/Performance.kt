/*
 * Holds one driver's performance record as parsed by Gson and gives it to the UI with null-free
 * values. Absent numbers read as zero, while blank level text falls back to "--" or a string
 * resource. The display-string getters run the zero-filled values through
 * TextHelper.formatWithDefaults with true. The follow and portfolio flags are stored as "Y"/"N"
 * strings, with boolean accessors and setters that write both values.
 */
package com.fenmevia.android.model.data.myasset

import android.text.TextUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.gson.annotations.SerializedName
import app.util.DateTimeUtil
import app.util.TextHelper
import java.util.Calendar

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor for Gson to use.
 * The fields are private properties, so the explicit getX functions below do not clash with
 * generated getters.
 */
data class Performance(
        @SerializedName("driverId") var driverId: String? = null,
        @SerializedName("nickname") var nickname: String? = null,
        @SerializedName("paymentStatus") private var paymentStatus: Int? = null,
        @SerializedName("publishStatus") var publishStatus: String? = null,
        @SerializedName("return1month") private var return1month: Double? = null,
        @SerializedName("return3month") private var return3month: Double? = null,
        @SerializedName("return6month") private var return6month: Double? = null,
        @SerializedName("return1year") private var return1year: Double? = null,
        @SerializedName("accReturnInception") private var accReturnInception: Double? = null,
        @SerializedName("accLowestPerformance") private val accLowestPerformance: Double? = null,
        @SerializedName("yearLowestPerformance") private var yearLowestPerformance: Double? = null,
        @SerializedName("quarterLowestPerformance") private var quarterLowestPerformance: Double? = null,
        @SerializedName("latestTradeDate") private var latestTradeDate: Int? = null,
        @SerializedName("monthAvgTradeCount") private var monthAvgTradeCount: Float? = null,
        @SerializedName("assetLevel") private var assetLevel: String? = null,
        @SerializedName("riskLevel") private var riskLevel: String? = null,
        @SerializedName("passenger") private var passenger: Int? = null,
        @SerializedName("avatar") private var avatar: Int? = null,
        @SerializedName("avatarPicture") var avatarPicture: String? = null,
        @SerializedName("createdAt") private var createdAt: Long? = null,
        @SerializedName("updatedAt") private var updatedAt: Long? = null,
        @SerializedName("isFollowing") var isFollowing: String? = null,
        @SerializedName("isPortfolio") private var isPortfolio: String? = null) {

    // Leaves accLowestPerformance, isFollowing and isPortfolio null. accLowestPerformance is a val
    // already fixed to null by this(), so it cannot be assigned here.
    constructor(driverId: String?, nickname: String?, paymentStatus: Int, publishStatus: String?,
                return1month: Double, return3month: Double, return6month: Double, return1year: Double,
                accReturnInception: Double, yearLowestPerformance: Double, quarterLowestPerformance: Double,
                latestTradeDate: Int, monthAvgTradeCount: Float, assetLevel: String?, riskLevel: String?,
                passenger: Int, avatar: Int, avatarPicture: String?, createdAt: Long, updatedAt: Long) : this() {
        this.driverId = driverId
        this.nickname = nickname
        this.paymentStatus = paymentStatus
        this.publishStatus = publishStatus
        this.return1month = return1month
        this.return3month = return3month
        this.return6month = return6month
        this.return1year = return1year
        this.accReturnInception = accReturnInception
        this.yearLowestPerformance = yearLowestPerformance
        this.quarterLowestPerformance = quarterLowestPerformance
        this.latestTradeDate = latestTradeDate
        this.monthAvgTradeCount = monthAvgTradeCount
        this.assetLevel = assetLevel
        this.riskLevel = riskLevel
        this.passenger = passenger
        this.avatar = avatar
        this.avatarPicture = avatarPicture
        this.createdAt = createdAt
        this.updatedAt = updatedAt
    }

    // Returns 0.0 when the JSON lacked the value, so display formatting never receives null.
    fun getAccLowestPerformance() = accLowestPerformance ?: 0.0

    fun getAccLowestPerformanceDisplayString() = TextHelper.formatWithDefaults(getAccLowestPerformance(), true)

    fun getAccReturnInception() = accReturnInception ?: 0.0

    fun getAccReturnInceptionDisplayString() = TextHelper.formatWithDefaults(getAccReturnInception(), true)

    // TextUtils.isEmpty is true for both null and "", so either case yields "--".
    fun getAssetLevel() = if (!TextUtils.isEmpty(assetLevel)) assetLevel else "--"

    fun getAvatar() = avatar ?: 0

    fun getCreatedAt() = createdAt ?: 0L

    fun getLatestTradeDate() = latestTradeDate ?: 0

    fun getMonthAvgTradeCount() = monthAvgTradeCount ?: 0F

    fun getPassenger() = passenger ?: 0

    fun getPaymentStatus() = paymentStatus ?: 0

    fun getQuarterLowestPerformance() = quarterLowestPerformance ?: 0.0

    fun getQuarterLowestPerformanceDisplayString() = TextHelper.formatWithDefaults(getQuarterLowestPerformance(), true)

    fun getReturn1month() = return1month ?: 0.0

    fun getReturn1monthDisplayString() = TextHelper.formatWithDefaults(getReturn1month(), true)

    fun getReturn1year() = return1year ?: 0.0

    fun getReturn1yearDisplayString() = TextHelper.formatWithDefaults(getReturn1year(), true)

    fun getReturn3month() = return3month ?: 0.0

    fun getReturn3monthDisplayString() = TextHelper.formatWithDefaults(getReturn3month(), true)

    fun getReturn6month() = return6month ?: 0.0

    fun getReturn6monthDisplayString() = TextHelper.formatWithDefaults(getReturn6month(), true)

    // Unlike getAssetLevel, an empty risk level falls back to a localized resource string rather
    // than a literal.
    fun getRiskLevel() = if (!TextUtils.isEmpty(riskLevel)) riskLevel else MainApplication.getString(R.string.portfolio_item_risk_level_empty)

    fun getUpdatedAt() = updatedAt ?: 0L

    // updatedAt is treated as seconds since the epoch and scaled to milliseconds, e.g. 1700000000
    // becomes 1700000000000. A missing value gives 0, which formats as the epoch start.
    fun getUpdatedDateString(): String = DateTimeUtil.formatSystemDate(Calendar.getInstance().apply {
        timeInMillis = getUpdatedAt() * 1000L
    }.time)

    fun getYearLowestPerformance() = yearLowestPerformance ?: 0.0

    fun getYearLowestPerformanceDisplayString() = TextHelper.formatWithDefaults(getYearLowestPerformance(), true)

    // Only a status of exactly 1 counts as paid. A null status reads as 0, so it returns false.
    fun hasPaid() = getPaymentStatus() == 1

    // True only for the exact string "Y". Null, "", "y" or "N" all give false.
    fun isFollowed() = !TextUtils.isEmpty(isFollowing) && isFollowing == "Y"

    fun isInMyPortfolio() = !TextUtils.isEmpty(isPortfolio) && isPortfolio == "Y"

    // Writes "N" rather than null when false, so the field is serialized with an explicit value
    // afterwards.
    fun setInMyPortfolio(inPortfolio: Boolean) {
        this.isPortfolio = if (inPortfolio) "Y" else "N"
    }

    fun setIsFollowing(following: Boolean) {
        this.isFollowing = if (following) "Y" else "N"
    }
}
