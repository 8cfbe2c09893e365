/*
 * Gson maps the JSON items and statusCode keys into these fields, but only items has a getter.
 */
package com.fenmevia.android.network.util;

public class ApiResponse<T> {
    @com.google.gson.annotations.SerializedName("items")
    protected T items;

    @com.google.gson.annotations.SerializedName("statusCode")
    protected Number statusCode = -1;

    public T getItems(){ return this.items;}
}
