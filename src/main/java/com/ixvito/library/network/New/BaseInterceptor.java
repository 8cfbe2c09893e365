package com.ixvito.library.network.New;

import okhttp3.Interceptor;

/**
 * Parent of the managers' interceptors; baseUrl is the API host the interceptor was made for.
 */
public abstract class BaseInterceptor implements Interceptor {

    protected final String baseUrl;

    public BaseInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
