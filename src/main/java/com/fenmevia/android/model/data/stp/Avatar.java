package com.fenmevia.android.model.data.stp;

import nd.c_2;

/**
 * Both image strings stay null unless a value is assigned.
 */
public class Avatar {

    @c_2("xs")
    protected String xs;

    @c_2("m")
    protected String m;

    public String getXs() {
        return xs;
    }

    public String getM() {
        return m;
    }
}
