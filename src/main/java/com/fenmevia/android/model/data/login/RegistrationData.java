package com.fenmevia.android.model.data.login;

import json.JsonName;

public class RegistrationData {
    @JsonName(value = "name")
    private String name;
    @JsonName(value = "nickname")
    private String nickname;
    @JsonName(value = "uid")
    private String uid;
    @JsonName(value = "email")
    private String email;
    @JsonName(value = "gender")
    private String gender;
    @JsonName(value = "avatar")
    private String avatar;
    @JsonName(value = "isVip")
    private Number isVip;
    @JsonName(value = "onBlackList")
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

    /**
     * Returns 0 when isVip is missing.
     */
    public int getIsVip() {
        return (isVip != null) ? isVip.intValue() : 0;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns 0 when onBlackList is missing.
     */
    public int getOnBlackList() {
        return (onBlackList != null) ? onBlackList.intValue() : 0;
    }

    public String getUid() {
        return uid;
    }

    /**
     * True only for exactly 1, so other non-zero values such as 2 count as false.
     */
    public boolean isOnBlackList() {
        return getOnBlackList() == 1;
    }

    /**
     * True only for exactly 1; a missing value counts as false.
     */
    public boolean isVip() {
        return getIsVip() == 1;
    }
}
