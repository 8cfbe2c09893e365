/*
 * Shared base for the STP request managers, which build their Retrofit services from the one
 * helper below.
 */
package com.fenmevia.android.network.manager.stp.manager;

import app.api.HeaderInterceptor;

import auth.TokenRefreshAuthenticator;

import app.gson.GsonProvider;

import com.ixvito.library.network.New.BaseRequestManager;

import retrofit2.Retrofit;

public class BaseStpRequestManager extends BaseRequestManager {

    /**
     * Hands the inherited builder the STP base URL, a header interceptor for that same URL, a
     * token-refresh authenticator and the app's custom Gson.
     */
    static Retrofit getRetrofit() {
        return getRetrofit("https://stp.example",
                new HeaderInterceptor("https://stp.example"),
                new TokenRefreshAuthenticator(),
                GsonProvider.getCustomGsonBuilder().create());
    }
}
