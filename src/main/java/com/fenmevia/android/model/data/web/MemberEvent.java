package com.fenmevia.android.model.data.web;

import nd.c_2;

/**
 * Member Event
 */

public class MemberEvent {
    @c_2("title")
    private String title;

    @c_2("message")
    private String message;

    @c_2("action")
    private String action;

    @c_2("href")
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
