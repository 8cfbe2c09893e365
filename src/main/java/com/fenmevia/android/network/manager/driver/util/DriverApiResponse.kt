package com.fenmevia.android.network.manager.driver.util

import com.google.gson.annotations.SerializedName

/**
 * 每支 driver api 的回應
 * @param statusCode : 是否成功取得 api 資料
 * @param message : api 回應訊息
 * @param items : 主要回應資料
 */
class DriverApiResponse<T> {
    @SerializedName("statusCode")
    var statusCode: Number? = -1

    @SerializedName("message")
    var message: String? = null

    @SerializedName("items")
    var items: T? = null

    /**
     * Returns -1 when statusCode is absent or null; a fractional value such as 200.7 truncates to
     * 200.
     */
    fun statusCodeInt(): Int = statusCode?.toInt() ?: -1
}
