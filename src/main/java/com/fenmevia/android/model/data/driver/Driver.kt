package com.fenmevia.android.model.data.driver

import com.fenmevia.android.model.data.search.IDriverSimple
import nd.c_2

data class Driver(
    @c_2("driverId")
    override var driverId: String,
    @c_2("vendorId")
    var vendorId: String,
    @c_2("nickname")
    override var nickname: String?,
    @c_2("return1month")
    var return1month: Double?,
    @c_2("return3month")
    var return3month: Double?,
    @c_2("return6month")
    var return6month: Double?,
    @c_2("return1year")
    override var return1year: Double?,
    @c_2("accReturnInception")
    var accReturnInception: Double?,
    @c_2("accLowestPerformance")
    var accLowestPerformance: Double?,
    @c_2("yearLowestPerformance")
    override var yearLowestPerformance: Double?,
    @c_2("quarterLowestPerformance")
    var quarterLowestPerformance: Double?,
    @c_2("assetLevel")
    override var assetLevel: String,
    @c_2("riskLevel")
    override var riskLevel: String,
    @c_2("monthAvgTradeCount")
    var monthAvgTradeCount: Int,
    @c_2("avatarPicture")
    override var avatarPicture: String,
    @c_2("passenger")
    var passenger: Int,
    @c_2("createdAt")
    var createdAt: Int,
    @c_2("updatedAt")
    var updatedAt: Int,
    @c_2("investmentAge")
    var investmentAge: Float,
    @c_2("publishStatus")
    var publishStatus: String,
    @c_2("isFollowing")
    var isFollowing: String,
    @c_2("isPortfolio")
    var isPortfolio: String
) : IDriverSimple {
    /**
     * Only the exact, case-sensitive "Y" gives true; "y", "N", an empty string or anything else
     * gives false. It is recomputed on each read, so later writes to isPortfolio show here.
     */
    val isInMyPortfolio: Boolean get() = "Y" == isPortfolio
    /**
     * Same rule for isFollowing: only "Y" gives true.
     */
    val isFollowingFlag: Boolean get() = "Y" == isFollowing
}
