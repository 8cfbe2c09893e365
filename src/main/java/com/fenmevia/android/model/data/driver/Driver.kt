/*
 * Holds one driver record read from JSON by Gson, where each property's SerializedName key matches
 * its own name. The overridden properties satisfy IDriverSimple, and two computed Booleans turn
 * the "Y"-style string flags into true or false.
 */
package com.fenmevia.android.model.data.driver

import com.fenmevia.android.model.data.search.IDriverSimple
import com.google.gson.annotations.SerializedName

/**
 * The return and lowest-performance figures are nullable Doubles, so callers must handle a missing
 * figure instead of assuming zero.
 */
data class Driver(
    @SerializedName("driverId")
    override var driverId: String,
    @SerializedName("vendorId")
    var vendorId: String,
    @SerializedName("nickname")
    override var nickname: String?,
    @SerializedName("return1month")
    var return1month: Double?,
    @SerializedName("return3month")
    var return3month: Double?,
    @SerializedName("return6month")
    var return6month: Double?,
    @SerializedName("return1year")
    override var return1year: Double?,
    @SerializedName("accReturnInception")
    var accReturnInception: Double?,
    @SerializedName("accLowestPerformance")
    var accLowestPerformance: Double?,
    @SerializedName("yearLowestPerformance")
    override var yearLowestPerformance: Double?,
    @SerializedName("quarterLowestPerformance")
    var quarterLowestPerformance: Double?,
    @SerializedName("assetLevel")
    override var assetLevel: String,
    @SerializedName("riskLevel")
    override var riskLevel: String,
    @SerializedName("monthAvgTradeCount")
    var monthAvgTradeCount: Int,
    @SerializedName("avatarPicture")
    override var avatarPicture: String,
    @SerializedName("passenger")
    var passenger: Int,
    @SerializedName("createdAt")
    var createdAt: Int,
    @SerializedName("updatedAt")
    var updatedAt: Int,
    @SerializedName("investmentAge")
    var investmentAge: Float,
    @SerializedName("publishStatus")
    var publishStatus: String,
    @SerializedName("isFollowing")
    var isFollowing: String,
    @SerializedName("isPortfolio")
    var isPortfolio: String
) : IDriverSimple {
    // Recomputed on every read, so it follows later assignments to isPortfolio; only the exact
    // string "Y" gives true, while "y", "N" or anything else gives false.
    val isInMyPortfolio: Boolean get() = "Y" == isPortfolio
    // Same rule applied to isFollowing: "Y" gives true, and any other value gives false.
    val isFollowingFlag: Boolean get() = "Y" == isFollowing
}
