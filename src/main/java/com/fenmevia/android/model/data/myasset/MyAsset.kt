/*
 * Holds one asset entry that Gson fills from JSON keys named as the fields, plus two computed
 * read-only views: a formatted one-year return and a published flag. update overwrites every field
 * in place, so code holding this instance sees new data without swapping the object.
 */
package com.fenmevia.android.model.data.myasset

import app.util.TextHelper
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MyAsset(
    @SerializedName("vendorName")
    var vendorName: String?,
    @SerializedName("vendorId")
    var vendorId: String?,
    @SerializedName("driverId")
    var driverId: String?,
    @SerializedName("nickname")
    var nickname: String? = "",
    @SerializedName("avatarPicture")
    var avatarPicture: String?,
    @SerializedName("assets")
    var assets: Double?,
    @SerializedName("return1year")
    var return1year: Double?,
    @SerializedName("performanceList")
    var performanceList: ArrayList<PerformanceData>?,
    @SerializedName("publishStatus")
    var publishStatus: String?,
    @SerializedName("isSyncCompleted")
    var isSyncCompleted : Boolean = false
) {
    /**
     * A null return1year is formatted as 0.0, so this never yields an empty result from missing
     * data.
     */
    val return1yearDisplayString : String
    get() {
        return TextHelper.formatWithDefaults(return1year ?: 0.0, true)
    }

    val isPublish : Boolean
    get() {
        // Only the exact string "ENABLE" counts; null, other values or other casing give false.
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
        // The list reference is shared, so later changes to it show up in both objects.
        this.performanceList = asset.performanceList
        this.publishStatus = asset.publishStatus
        this.isSyncCompleted = asset.isSyncCompleted
    }
}
