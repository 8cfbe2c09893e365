/*
 * Gson-mapped paging cursor with an item count and the current, next and previous cursor strings.
 */
package com.fenmevia.android.model.data.stp;

import com.google.gson.annotations.SerializedName;

public class MetaCursor {

    @SerializedName("count")
    protected int count;

    /**
     * current and prev start as empty strings, while next has no initializer and stays null when
     * its key is absent.
     */
    @SerializedName("current")
    protected String current = "";

    @SerializedName("next")
    protected String next;

    @SerializedName("prev")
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
