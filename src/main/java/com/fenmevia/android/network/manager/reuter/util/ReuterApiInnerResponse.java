/*
 * Gson-mapped inner page of a Reuter response. It holds the limit and page numbers plus a generic
 * payload read from "items" or from an alternate key.
 */
package com.fenmevia.android.network.manager.reuter.util;

import com.google.gson.annotations.SerializedName;

public class ReuterApiInnerResponse<T> {
    @SerializedName("limit")
    protected Number limit;
    @SerializedName("page")
    protected Number page;

    @SerializedName(value = "items", alternate = "SIAM")
    protected T result;


    /**
     * Returns -1 when the field was absent or null in the JSON.
     */
    public int getLimit() {
        return limit != null ? limit.intValue() : -1;
    }

    public int getPage() {
        return page != null ? page.intValue() : -1;
    }

    public T getResult() {
        return result;
    }
}
