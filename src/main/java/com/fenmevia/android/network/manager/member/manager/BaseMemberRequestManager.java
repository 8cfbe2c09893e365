/*
 * Builds the Retrofit client that the member request managers use, pairing the member host with a
 * header interceptor, a token-refresh authenticator and the app's custom Gson.
 */
package com.fenmevia.android.network.manager.member.manager;

import retrofit2.Retrofit;

import app.gson.GsonProvider;

import app.api.HeaderInterceptor;

import auth.TokenRefreshAuthenticator;

import com.ixvito.library.network.New.BaseRequestManager;

class BaseMemberRequestManager extends BaseRequestManager {

    static Retrofit getRetrofit() {
        return BaseRequestManager.getRetrofit("https://member.api.example", new HeaderInterceptor("https://member.api.example"), new TokenRefreshAuthenticator(), GsonProvider.getCustomGsonBuilder().create());
    }

}
