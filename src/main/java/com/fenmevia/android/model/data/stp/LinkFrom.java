/*
 * Gson-mapped origin of a linked item: an integer uuid and a name, both read-only.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class LinkFrom {

    @SerializedName("uuid")
    protected int uuid;

    @SerializedName("name")
    protected String name;

    public String getName() {
        return name;
    }

    public int getUuid() {
        return uuid;
    }
}
