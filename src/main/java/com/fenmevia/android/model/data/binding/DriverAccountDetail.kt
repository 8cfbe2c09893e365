/*
 * Holds a driver's linked investor account as Gson reads it from JSON. Raw numeric fields are
 * exposed through non-null getters that default to zero. Callers can get display text for the
 * yearly return and check the sync and publish flags. The update method copies every field from a
 * fresher instance, so the same object stays in place for anyone holding it.
 */
package com.fenmevia.android.model.data.binding

import com.fenmevia.android.model.data.myasset.PerformanceData

import com.google.gson.annotations.SerializedName

import app.util.TextHelper

/**
 * 牛牛(Driver) 對應的投資人帳號資料
 */
class DriverAccountDetail {

    /**
     * 綁定的 牛牛 id
     */
    @SerializedName("driverId")
    var driverId: String? = null
    /**
     * 牛牛 暱稱
     */
    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * 牛牛 頭像
     */
    @SerializedName("avatarPicture")
    var avatarPicture: String? = null

    /**
     * 總資產
     */
    @SerializedName("assets")
    private var assetsValue: Number? = null
    /**
     * Number accepts JSON integers or decimals; a missing or null value reads as 0, and a fraction
     * such as 1234.9 truncates to 1234.
     */
    val assets: Long
        get() {
            return assetsValue?.toLong() ?: 0
        }

    /**
     * 近一年報酬率%
     */
    @SerializedName("return1year")
    private var return1yearValue: Number? = null
    /**
     * A missing or null value reads as 0.0, so the display string then shows a zero return.
     */
    val return1year: Double
        get() {
            return return1yearValue?.toDouble() ?: 0.0
        }

    /**
     * "ENABLE": 公開， "DISABLE": 不公開
     */
    @SerializedName("publishStatus")
    var publishStatus: String? = null

    /**
     * API key 回報狀態
     * true: 同步成功 already synced successfully
     * false: 進行初次同步 start sync
     */
    @SerializedName("isSyncCompleted")
    private var isSyncCompleted: Boolean? = null

    /**
     * 牛牛 券商
     */
    @SerializedName("vendorName")
    var vendorName: String? = null

    /**
     * 操作明細
     */
    @SerializedName("performanceList")
    var performanceList: ArrayList<PerformanceData>? = null
        private set

    fun getReturn1yearDisplayString(): String {
        return TextHelper.formatWithDefaults(return1year, true)
    }

    /**
     * A null flag, as when the key is absent from the JSON, counts as not yet synced.
     */
    fun hasSynced(): Boolean {
        return isSyncCompleted ?: false
    }

    fun isPublish(): Boolean {
        return "ENABLE" == publishStatus
    }

    fun setIsSyncCompleted(isSyncCompleted: Boolean) {
        this.isSyncCompleted = isSyncCompleted
    }

    /**
     * Copies every field, including the private backing values. performanceList takes the other
     * object's list reference instead of merging entries.
     */
    fun update(account: DriverAccountDetail) {
        this.vendorName = account.vendorName
        this.driverId = account.driverId
        this.nickname = account.nickname
        this.avatarPicture = account.avatarPicture
        this.assetsValue = account.assetsValue
        this.return1yearValue = account.return1yearValue
        this.performanceList = account.performanceList
        this.publishStatus = account.publishStatus
        this.isSyncCompleted = account.isSyncCompleted
    }
}
