/*
 * Gson-mapped upgrade information plus three checks that compare the running app's version name,
 * from MainApplication, with versions sent by the server, using VersionUtil.compareVersions. A
 * result of -1 is read as the local version being older and 1 as it being newer. The version
 * getters substitute fixed defaults when a server value is null or empty, so the checks never pass
 * an empty string to the comparison.
 */
package com.fenmevia.android.model.data.bundle;

import android.text.TextUtils;

import com.fenmevia.android.MainApplication;
import com.google.gson.annotations.SerializedName;

import app.util.VersionUtil;

/**
 * App 是否有更新的相關。
 */
public class AppUpgrade {
    /**
     * Possible values of status; the class itself never compares status against them.
     */
    public static final String STATUS_SUGGEST = "suggest";
    public static final String STATUS_UPGRADE = "upgrade";
    public static final String STATUS_CURRENT = "current";

    /**
     * 建議更新 or 強制更新
     */
    @SerializedName("status")
    public String status;

    /**
     * 最新版本
     */
    @SerializedName("latestVersion")
    public String latestVersion;

    /**
     * 本地版本低於此版本時需強制更新
     */
    @SerializedName("oldSupportVersion")
    public String oldSupportVersion;


    /**
     * 本地版本高於此版本時，需隱藏部分功能。
     */
    @SerializedName("latestReviewedVersion")
    public String latestReviewedVersion;


    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    @SerializedName("storeLink")
    public String storeLink;

    /*
     * Getter
     */

    /**
     * 是否需要提示使用者有新版本了可以更新
     */
    public boolean needPrompt() {
        String localVersion = MainApplication.getInstance().getVersionName();
        // True only for a result of exactly -1; an equal local version gives false.
        return VersionUtil.compareVersions(localVersion, getLatestVersion()) == -1;
    }

    /**
     * 是否需要強制更新
     */
    public boolean needForceUpgrade() {
        String localVersion = MainApplication.getInstance().getVersionName();
        // When the server sends no oldSupportVersion, the comparison is made against 0.0.0.
        return VersionUtil.compareVersions(localVersion, getOldSupportVersion()) == -1;
    }

    /**
     * 是否需要隱藏愈此版號使用者所無法使用的功能
     */
    public boolean needHideSomethingInThisVersion() {
        String localVersion = MainApplication.getInstance().getVersionName();
        // Only a result of exactly 1 counts, so a local version equal to the reviewed one hides
        // nothing.
        return VersionUtil.compareVersions(localVersion, getLatestReviewedVersion()) == 1;
    }


    public String getStatus() {
        return this.status;
    }

    public String getLatestVersion() {
        // Null and empty both fall back to 1.0.0, which is also the reviewed-version default.
        return TextUtils.isEmpty(this.latestVersion) ? "1.0.0" : this.latestVersion;
    }

    public String getOldSupportVersion() {
        return TextUtils.isEmpty(this.oldSupportVersion) ? "0.0.0" : this.oldSupportVersion;
    }

    public String getLatestReviewedVersion() {
        return TextUtils.isEmpty(latestReviewedVersion) ? "1.0.0" : latestReviewedVersion;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStoreLink() {
        return this.storeLink;
    }

    /*
     * Setter
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setOldSupportVersion(String oldSupportVersion) {
        this.oldSupportVersion = oldSupportVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

}
