/*
 * Builds the Retrofit instance for the video API by passing the shared BaseRequestManager factory
 * four things: the base URL, a header interceptor bound to that same URL, a token-refresh
 * authenticator and a custom Gson. Each call creates new interceptor and authenticator objects.
 */
package com.fenmevia.android.network.manager.video.manager;

import com.ixvito.library.network.New.BaseRequestManager;

import app.api.HeaderInterceptor;
import auth.TokenRefreshAuthenticator;
import app.gson.GsonProvider;
import retrofit2.Retrofit;

class BaseVideoRequestManager extends BaseRequestManager
{
    static Retrofit getRetrofit()
    {
        return BaseRequestManager.getRetrofit("https://video.api.example",
                new HeaderInterceptor("https://video.api.example"),
                new TokenRefreshAuthenticator(),
                GsonProvider.getCustomGsonBuilder().create());
    }
}
