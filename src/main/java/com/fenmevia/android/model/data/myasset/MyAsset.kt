package com.fenmevia.android.model.data.myasset

import app.util.TextHelper
import nd.c_2
import java.util.ArrayList

data class MyAsset(
    @c_2("vendorName")
    var vendorName: String?,
    @c_2("vendorId")
    var vendorId: String?,
    @c_2("driverId")
    var driverId: String?,
    @c_2("nickname")
    var nickname: String? = "",
    @c_2("avatarPicture")
    var avatarPicture: String?,
    @c_2("assets")
    var assets: Double?,
    @c_2("return1year")
    var return1year: Double?,
    @c_2("performanceList")
    var performanceList: ArrayList<PerformanceData>?,
    @c_2("publishStatus")
    var publishStatus: String?,
    @c_2("isSyncCompleted")
    var isSyncCompleted : Boolean = false
) {
    val return1yearDisplayString : String
    get() {
        // A missing return1year is shown as a zero percent rather than left blank.
        return TextHelper.formatPercent(return1year ?: 0.0, true)
    }

    val isPublish : Boolean
    get() {
        // Exact, case-sensitive match, so a null or any other status counts as unpublished.
        return publishStatus == "ENABLE"
    }

    // 提供一個 function 專門for在更新時copy資料
    fun update(asset: MyAsset) {
        this.vendorName = asset.vendorName
        this.vendorId = asset.vendorId
        this.driverId = asset.driverId
        this.nickname = asset.nickname
        this.avatarPicture = asset.avatarPicture
        this.assets = asset.assets
        this.return1year = asset.return1year
        // The same list object is shared with the source asset, so later changes to it affect
        // both.
        this.performanceList = asset.performanceList
        this.publishStatus = asset.publishStatus
        this.isSyncCompleted = asset.isSyncCompleted
    }
}
