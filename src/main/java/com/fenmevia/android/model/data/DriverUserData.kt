/*
 * Gson-mapped member profile whose text fields default to null and whose driver account list
 * defaults to empty.
 */
package com.fenmevia.android.model.data

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class DriverUserData(
        @SerializedName("memberId")
        var memberId: String? = null,
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("avatarPicture")
        var avatarPicture: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("driverAccounts")
        var driverAccounts: ArrayList<DriverAccount> = ArrayList()
) {
    /**
     * Only null falls through, so an empty name still wins; e.g. name null and nickname "x" gives
     * "x", both null gives "".
     */
    val nameOrNickname: String
        get() = name ?: nickname
        ?: ""
}
