/*
 * Read-only holder for a member event's title, message, action and href, each filled by Gson from
 * the JSON key of the same name; there are no setters, and a key missing from the JSON leaves its
 * getter returning null.
 */
package com.fenmevia.android.model.data.web;

import com.google.gson.annotations.SerializedName;

/**
 * Member Event
 */

public class MemberEvent {
    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("action")
    private String action;

    @SerializedName("href")
    private String href;

    public String getAction() {
        return action;
    }

    public String getHref() {
        return href;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
