/*
 * Gson-mapped envelope for member API replies, exposing the status code, the message and the items
 * payload typed as T.
 */
package com.fenmevia.android.network.manager.member.util;

import com.google.gson.annotations.SerializedName;

public class MemberApiResponse<T> {

    @SerializedName(value = "status_code")
    protected Number statusCode = -1;
    @SerializedName(value = "message")
    protected String message;
    @SerializedName(value = "items")
    protected T result;

    public String getMessage() {
        return message;
    }

    /**
     * Falls back to -1 when the JSON sets status_code to null; a parsed value of 200.0 becomes
     * 200.
     */
    public int getStatusCode() {
        return statusCode != null ? statusCode.intValue() : -1;
    }

    public T getResult() {
        return result;
    }
}
