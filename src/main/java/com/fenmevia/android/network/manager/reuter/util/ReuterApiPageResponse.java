/*
 * Gson envelope for paged Reuter payloads. It holds a status code, a message and a
 * ReuterApiInnerResponse read from "data".
 */
package com.fenmevia.android.network.manager.reuter.util;

import com.google.gson.annotations.SerializedName;

public class ReuterApiPageResponse<T> {

    @SerializedName("statusCode")
    protected Number statusCode;

    @SerializedName("message")
    protected String message;

    @SerializedName("data")
    protected ReuterApiInnerResponse<T> result;

    /**
     * Preset to -1, which Gson keeps when the JSON has no statusCode key; an explicit null is
     * caught by getStatusCode instead.
     */
    public ReuterApiPageResponse() {
        statusCode = -1;
    }

    public String getMessage() {
        return message;
    }

    public ReuterApiInnerResponse<T> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode != null ? statusCode.intValue() : -1;
    }
}
