/*
 * Builds the Retrofit client for the ess endpoints by passing one fixed domain, a header
 * interceptor for that domain, a token-refresh authenticator and a custom Gson to getRetrofit.
 */
package com.fenmevia.android.network.manager.ess.manager

import app.api.HeaderInterceptor
import auth.TokenRefreshAuthenticator
import com.ixvito.library.network.New.BaseRequestManager
import app.gson.GsonProvider
import retrofit2.Retrofit

open class BaseEssRequestManager : BaseRequestManager() {

    companion object {
        fun getRetrofit(): Retrofit {
            val domain = "https://ess.api.example"
            return getRetrofit(
                domain,
                HeaderInterceptor(domain),
                TokenRefreshAuthenticator(),
                GsonProvider.getCustomGsonBuilder().create()
            )
        }
    }
}
