/*
 * Gson-mapped wrapper whose only content is the paging cursor under the "cursor" key.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class Meta {

    @SerializedName("cursor")
    protected MetaCursor cursor;

    public MetaCursor getCursor() {
        return cursor;
    }
}
