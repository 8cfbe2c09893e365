/*
 * User profile mapped by Gson from string fields and two numeric flags. A missing flag reads as 0,
 * and the boolean helpers are true only when the flag equals 1 exactly, so a value such as 2
 * counts as false.
 */
package com.fenmevia.android.model.data.login;

import com.google.gson.annotations.SerializedName;

public class RegistrationData {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "nickname")
    private String nickname;
    @SerializedName(value = "uid")
    private String uid;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "gender")
    private String gender;
    @SerializedName(value = "avatar")
    private String avatar;
    @SerializedName(value = "isVip")
    private Number isVip;
    @SerializedName(value = "onBlackList")
    private Number onBlackList;

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public int getIsVip() {
        return (isVip != null) ? isVip.intValue() : 0;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnBlackList() {
        return (onBlackList != null) ? onBlackList.intValue() : 0;
    }

    public String getUid() {
        return uid;
    }

    public boolean isOnBlackList() {
        return getOnBlackList() == 1;
    }

    public boolean isVip() {
        return getIsVip() == 1;
    }
}
