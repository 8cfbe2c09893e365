/*
 * Gson-mapped envelope for fund API replies, holding a status code, a message and an items payload
 * wrapped in FenmeviaApiInnerResponse, each read back through a getter.
 */
package com.fenmevia.android.network.manager.fund.util;

import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiInnerResponse;

import com.google.gson.annotations.SerializedName;

public class FundApiResponse<T> {

    /**
     * Accepts either key spelling, and stays -1 when neither key appears in the JSON.
     */
    @SerializedName(value = "statusCode", alternate = {"status_code"})
    protected Number statusCode = -1;
    @SerializedName(value = "message")
    protected String message;
    @SerializedName(value = "items")
    protected FenmeviaApiInnerResponse<T> items;

    public FenmeviaApiInnerResponse<T> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode != null ? statusCode.intValue() : -1;
    }
}
