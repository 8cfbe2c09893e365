/*
 * Builds a Retrofit client for one fixed base URL by passing the inherited factory a header
 * interceptor, a token-refresh authenticator and a custom Gson.
 */
package com.fenmevia.android.network.manager.fenmevia.manager

import auth.TokenRefreshAuthenticator
import retrofit2.Retrofit
import com.ixvito.library.network.New.BaseRequestManager
import app.gson.GsonProvider
import app.api.HeaderInterceptor

open class BaseFenmeviaRequestManager : BaseRequestManager() {
    companion object {
        @JvmStatic
        fun getRetrofit(): Retrofit {
            // Each call creates a new interceptor, authenticator and Gson instance before
            // delegating.
            return BaseRequestManager.getRetrofit("https://api.finance.example", HeaderInterceptor("https://api.finance.example"), TokenRefreshAuthenticator(), GsonProvider.getCustomGsonBuilder().create())
        }
    }
}
