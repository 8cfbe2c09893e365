/*
 * Gson fills the two avatar strings from JSON keys "xs" and "m"; getters only read them back.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class Avatar {

    @SerializedName("xs")
    protected String xs;

    @SerializedName("m")
    protected String m;

    public String getXs() {
        return xs;
    }

    public String getM() {
        return m;
    }
}
