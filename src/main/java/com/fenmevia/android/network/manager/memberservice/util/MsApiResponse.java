/*
 * Holds the member-service response envelope, mapping the JSON keys status_code, message and items
 * to the status, the text and the typed payload.
 */
package com.fenmevia.android.network.manager.memberservice.util;

import com.google.gson.annotations.SerializedName;

public class MsApiResponse<T> {
    @SerializedName("status_code")
    protected Number statusCode = -1;
    @SerializedName("message")
    protected String message;
    @SerializedName("items")
    protected T data;

    public String getMessage() {
        return this.message;
    }

    public T getData() {
        return this.data;
    }

    /**
     * A JSON null status yields -1, and intValue truncates a fractional value, so 200.7 gives 200.
     */
    public int getStatusCode() {
        Number number = this.statusCode;
        if (number != null) {
            return number.intValue();
        }
        return -1;
    }
}
