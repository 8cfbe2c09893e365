package com.fenmevia.android.model.data.binding

import java.io.Serializable

import nd.c_2

/**
 * 牛牛(Driver) 露出狀態 & 基本資料
 */
class BindingInfo : Serializable {

    /**
     * 綁定的 牛牛 id
     */
    @c_2("driverId")
    var driverId: String? = null
        /**
         * Private setters keep these fields read-only outside this class.
         */
        private set

    /**
     * 牛牛 暱稱
     */
    @c_2("nickname")
    var nickname: String? = null
        private set

    @c_2("memberId")
    var memberId: String? = null
        private set

    /**
     * 牛牛 頭像
     */
    @c_2("avatarPicture")
    var avatarPicture: String? = null
        private set

    /**
     * "ENABLE": 公開， "DISABLE": 不公開
     */
    @c_2("publishStatus")
    var publishStatus: String? = null
        private set

    /**
     * Only the exact, case-sensitive "ENABLE" counts as public; null, "DISABLE" or any other value
     * gives false.
     */
    fun isPublish(): Boolean {
        return "ENABLE" == publishStatus
    }
}
