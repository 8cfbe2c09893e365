package com.fenmevia.android.model.data.stp;

import nd.c_2;

/**
 * Holds only a post's uuid, which is 0 when never set.
 */
public class PostUuid {

    @c_2("uuid")
    protected long uuid;

    public long getUuid() {
        return uuid;
    }
}
