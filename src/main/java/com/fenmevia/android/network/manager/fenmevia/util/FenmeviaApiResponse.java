/*
 * Gson envelope for non-paged endpoints, with items typed directly as T rather than wrapped in a
 * paging block.
 */
package com.fenmevia.android.network.manager.fenmevia.util;

import com.google.gson.annotations.SerializedName;

public class FenmeviaApiResponse<T> {
    @SerializedName("statusCode")
    protected Number statusCode = -1;
    @SerializedName("items")
    protected T items;
    @SerializedName("message")
    protected String message;

    public T getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return null != statusCode ? statusCode.intValue() : -1;
    }

}
