/*
 * Supplies the Retrofit client for the fund API, with header, token-refresh and shared Gson
 * settings.
 */
package com.fenmevia.android.network.manager.fund.manager

import app.api.HeaderInterceptor
import app.gson.GsonProvider
import auth.TokenRefreshAuthenticator
import com.ixvito.library.network.New.BaseRequestManager
import retrofit2.Retrofit

open class BaseFundRequestManager : BaseRequestManager() {
    companion object {
        /**
         * Has a getter and no stored field, so each read calls getRetrofit again with the same
         * arguments.
         */
        val retrofit: Retrofit
            get() = BaseRequestManager.getRetrofit(
                "https://fund.api.site.example",
                HeaderInterceptor("https://fund.api.site.example"),
                TokenRefreshAuthenticator(),
                GsonProvider.instance.gson
            )
    }
}
