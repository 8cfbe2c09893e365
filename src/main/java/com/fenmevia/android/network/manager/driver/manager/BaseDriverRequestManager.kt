/*
 * Gives every driver manager its Retrofit client. getRetrofit() passes the driver API host to the
 * base request manager, along with a header interceptor for the same host, a token-refresh
 * authenticator and a custom Gson.
 */
package com.fenmevia.android.network.manager.driver.manager

import auth.TokenRefreshAuthenticator
import retrofit2.Retrofit
import com.ixvito.library.network.New.BaseRequestManager
import app.api.HeaderInterceptor
import app.gson.GsonProvider

open class BaseDriverRequestManager : BaseRequestManager() {
    companion object {
        fun getRetrofit(): Retrofit {
            return BaseRequestManager.getRetrofit("https://driver.api.newsmedia.example", HeaderInterceptor("https://driver.api.newsmedia.example"), TokenRefreshAuthenticator(), GsonProvider.getCustomGsonBuilder().create())
        }
    }
}
