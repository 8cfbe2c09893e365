/*
 * Models one notification entry deserialized by Gson, with its navigation target nested in a
 * NotificationGoto. Timestamps and uuid are primitive longs, so a missing key leaves them at 0
 * rather than null.
 */
package com.fenmevia.android.model.data.notification;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class Notification {

    @SerializedName("goTo")
    private NotificationGoto goTo;

    @SerializedName("image")
    private String image;

    @SerializedName("message")
    private String message;

    @SerializedName("notifiedAt")
    private long notifiedAt;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("updatedAt")
    private long updatedAt;

    @SerializedName("uuid")
    private long uuid;

    public NotificationGoto getGoTo() {
        return goTo;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public long getNotifiedAt() {
        return notifiedAt;
    }

    /**
     * notifiedAt is scaled by 1000 before formatting, so it is treated as seconds; for example
     * 1500 becomes 1500000 milliseconds.
     */
    public String getNotifiedAtDisplayString() {
        String notifiedAtString = DateTimeUtil.formatSocialTimeAgo(
                getNotifiedAt() * 1000);

        return notifiedAtString;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getUuid() {
        return uuid;
    }

}
