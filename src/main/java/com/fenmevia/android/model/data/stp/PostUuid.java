/*
 * Gson-mapped response holding a single long uuid, which is 0 when the key is absent.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class PostUuid {

    @SerializedName("uuid")
    protected long uuid;

    public long getUuid() {
        return uuid;
    }
}
