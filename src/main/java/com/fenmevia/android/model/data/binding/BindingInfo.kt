/*
 * Holds a driver's visibility status and basic profile as Gson fills it from the JSON keys named
 * in SerializedName. The setters are private, so values arrive only through deserialization. The
 * class is Serializable, so it can be passed along as a whole.
 */
package com.fenmevia.android.model.data.binding

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 牛牛(Driver) 露出狀態 & 基本資料
 */
class BindingInfo : Serializable {

    /**
     * 綁定的 牛牛 id
     */
    @SerializedName("driverId")
    var driverId: String? = null
        private set

    /**
     * 牛牛 暱稱
     */
    @SerializedName("nickname")
    var nickname: String? = null
        private set

    @SerializedName("memberId")
    var memberId: String? = null
        private set

    /**
     * 牛牛 頭像
     */
    @SerializedName("avatarPicture")
    var avatarPicture: String? = null
        private set

    /**
     * "ENABLE": 公開， "DISABLE": 不公開
     */
    @SerializedName("publishStatus")
    var publishStatus: String? = null
        private set

    /**
     * Only the exact, case-sensitive string ENABLE counts as published; null, DISABLE or any other
     * value gives false.
     */
    fun isPublish(): Boolean {
        return "ENABLE" == publishStatus
    }
}
