/*
 * Builds the shared Retrofit client for the reuter managers. It passes one base URL to both the
 * base class and HeaderInterceptor, and adds a token-refresh authenticator and the app-wide Gson.
 */
package com.fenmevia.android.network.manager.reuter.manager

import app.api.HeaderInterceptor
import auth.TokenRefreshAuthenticator
import com.ixvito.library.network.New.BaseRequestManager
import app.gson.GsonProvider
import retrofit2.Retrofit

open class BaseReuterRequestManager : BaseRequestManager() {
    companion object {
        @JvmStatic
        fun getRetrofit(): Retrofit {
            // Uses the shared GsonProvider instance rather than a new Gson.
            val gsonInstance = GsonProvider.instance.gson
            return BaseRequestManager.getRetrofit("https://api.example", HeaderInterceptor( "https://api.example"), TokenRefreshAuthenticator(), gsonInstance)
        }
    }
}
