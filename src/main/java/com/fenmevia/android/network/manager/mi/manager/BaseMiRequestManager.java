/*
 * Gives market-info managers a Retrofit instance aimed at the market-info host, built by the
 * inherited base helper with a header interceptor, a token-refreshing authenticator and the app's
 * custom Gson.
 */
package com.fenmevia.android.network.manager.mi.manager;

import com.ixvito.library.network.New.BaseRequestManager;

import auth.TokenRefreshAuthenticator;
import app.gson.GsonProvider;
import app.api.HeaderInterceptor;
import retrofit2.Retrofit;

class BaseMiRequestManager extends BaseRequestManager {
    static Retrofit getRetrofit() {
        return getRetrofit("https://marketinfo.api.example", new HeaderInterceptor("https://marketinfo.api.example"), new TokenRefreshAuthenticator(), GsonProvider.getCustomGsonBuilder().create());
    }
}
