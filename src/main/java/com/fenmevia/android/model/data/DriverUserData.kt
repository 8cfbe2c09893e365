package com.fenmevia.android.model.data

import java.util.ArrayList

import nd.c

data class DriverUserData(
        @c("memberId")
        var memberId: String? = null,
        @c("nickname")
        var nickname: String? = null,
        @c("name")
        var name: String? = null,
        @c("avatar")
        var avatar: String? = null,
        @c("avatarPicture")
        var avatarPicture: String? = null,
        @c("email")
        var email: String? = null,
        @c("driverAccounts")
        var driverAccounts: ArrayList<DriverAccount> = ArrayList()
) {
    /**
     * Null name falls back to nickname, then to "", so this is never null; an empty name is
     * returned as is.
     */
    val nameOrNickname: String
        get() = name ?: nickname
        ?: ""
}
