/*
 * Gson envelope like the paged variant, except that the "data" payload maps straight to T with no
 * limit or page wrapper.
 */
package com.fenmevia.android.network.manager.reuter.util;

import com.google.gson.annotations.SerializedName;

public class ReuterApiResponse<T> {

    @SerializedName("statusCode")
    protected Number statusCode;

    @SerializedName("message")
    protected String message;

    @SerializedName("data")
    protected T result;

    public ReuterApiResponse() {
        statusCode = -1;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    /**
     * Gives -1 when statusCode is missing or null.
     */
    public int getStatusCode() {
        return statusCode != null ? statusCode.intValue() : -1;
    }
}
