package com.fenmevia.android.model.data.stp;

import nd.c_2;

/**
 * Wraps the paging cursor; cursor is null when never set.
 */
public class Meta {

    @c_2("cursor")
    protected MetaCursor cursor;

    public MetaCursor getCursor() {
        return cursor;
    }
}
