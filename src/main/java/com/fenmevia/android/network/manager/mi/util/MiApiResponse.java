/*
 * Holds the market-info response envelope, read from the JSON keys statusCode, message and data;
 * unlike MsApiResponse, the payload key here is data.
 */
package com.fenmevia.android.network.manager.mi.util;

import com.google.gson.annotations.SerializedName;

public class MiApiResponse<T> {
    @SerializedName("statusCode")
    protected Number statusCode = -1;
    @SerializedName("message")
    protected String message;
    @SerializedName("data")
    protected T data;

    public String getMessage() {
        return this.message;
    }

    public T getData() {
        return this.data;
    }

    /**
     * A JSON null status yields -1, and intValue truncates a fractional value, so 201.9 gives 201.
     */
    public int getStatusCode() {
        Number number = this.statusCode;
        if (number != null) {
            return number.intValue();
        }
        return -1;
    }
}
