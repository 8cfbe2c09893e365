package com.fenmevia.android.model.data.stp;

import nd.c_2;

/**
 * Source of a linked news item; uuid is 0 when never set.
 */
public class LinkFrom {

    @c_2("uuid")
    protected int uuid;

    @c_2("name")
    protected String name;

    public String getName() {
        return name;
    }

    public int getUuid() {
        return uuid;
    }
}
