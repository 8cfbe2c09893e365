package com.fenmevia.android.network.util;

public class ApiResponse<T> {
    @nd.c_2("items")
    protected T items;

    @nd.c_2("statusCode")
    protected Number statusCode = -1;

    public T getItems(){ return this.items;}
}
