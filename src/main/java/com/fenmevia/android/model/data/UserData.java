/*
 * Gson-mapped user profile whose getters turn missing values into defaults. VIP status is read
 * from a numeric field, the two hao identifiers are kept non-null, and a display name is chosen
 * from name or nickname. identityId accepts either of two JSON keys, while the session, login and
 * ga_id values have getters only.
 */
package com.fenmevia.android.model.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 使用者資料
 */
public class UserData {

    @SerializedName("name")
    private String name;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("email")
    private String email;
    /**
     * Kept as Number so both integer and decimal JSON values deserialize; getIsVip reduces it with
     * intValue.
     */
    @SerializedName("isVip")
    private Number isVip;
    @SerializedName("gender")
    private String gender;
    @SerializedName("phone")
    private String phone;
    @SerializedName("birth")
    private String birth;
    @SerializedName("country")
    private String country;
    @SerializedName("address")
    private String address;
    @SerializedName("postal_code")
    private String postal_code;
    @SerializedName("avatar")
    private String avatar;
    /**
     * Starts as an empty string, but a JSON null can replace it during deserialization, which is
     * why the getter normalises it.
     */
    @SerializedName("hao_session_id")
    private String haoSessionId = "";
    @SerializedName("hao_login_id")
    private String haoLoginId = "";
    @SerializedName("ga_id")
    private String ga_id;
    @SerializedName(value = "identityId", alternate = { "identity_id" })
    private String identityId;


    public String getAddress() {
        return this.address;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBirth() {
        return this.birth;
    }

    public String getCountry() {
        return this.country;
    }

    public String getEmail() {
        return this.email;
    }

    public String getGaId() {
        return this.ga_id;
    }

    public String getGender() {
        return this.gender;
    }

    public String getHaoLoginId() {
        // Replaces null with an empty string and stores it, so this call and later ones never
        // return null.
        if (this.haoLoginId == null) {
            this.haoLoginId = "";
        }
        return this.haoLoginId;
    }

    public String getHaoSessionId() {
        if (this.haoSessionId == null) {
            this.haoSessionId = "";
        }
        return this.haoSessionId;
    }

    public String getIdentityId() {
        return this.identityId;
    }

    public int getIsVip() {
        // Null maps to 0. intValue truncates, so 1.0 gives 1 and 1.9 also gives 1.
        return this.isVip != null ? this.isVip.intValue() : 0;
    }

    public String getName() {
        return this.name;
    }

    public String getNameOrNickname() {
        // TextUtils.isEmpty treats null and an empty string alike, so an empty name falls through
        // to nickname, and the result is never null.
        if (!TextUtils.isEmpty(this.name)) {
            return this.name;
        }
        if (!TextUtils.isEmpty(this.nickname)) {
            return this.nickname;
        }
        return "";

    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPostal_code() {
        return this.postal_code;
    }

    public boolean isVip() {
        // Only exactly 1 counts; values such as 2, or a null field, give false.
        return getIsVip() == 1;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(final String birth) {
        this.birth = birth;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setIdentityId(final String inputIdentityId) {
        this.identityId = inputIdentityId;
    }

    public void setIsVip(final Number isVip) {
        this.isVip = isVip;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPostal_code(final String postal_code) {
        this.postal_code = postal_code;
    }

}
