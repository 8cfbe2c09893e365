package com.fenmevia.android.model.data.stp;

import nd.c_2;

public class MetaCursor {

    @c_2("count")
    protected int count;

    /**
     * current and prev start empty, but next starts as null, so check it for null.
     */
    @c_2("current")
    protected String current = "";

    @c_2("next")
    protected String next;

    @c_2("prev")
    protected String prev = "";

    public int getCount() {
        return count;
    }

    public String getCurrent() {
        return current;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }
}
