/*
 * Supplies member-service managers with a Retrofit client for the member API host, set up with a
 * header interceptor, a token-refresh authenticator and custom Gson.
 */
package com.fenmevia.android.network.manager.memberservice.manager

import app.api.HeaderInterceptor
import app.gson.GsonProvider
import auth.TokenRefreshAuthenticator
import com.ixvito.library.network.New.BaseRequestManager
import retrofit2.Retrofit

open class BaseMsRequestManager  : BaseRequestManager(){
    companion object{
        /**
         * This is a getter, so each read calls getRetrofit again with a new interceptor and
         * authenticator.
         */
        @JvmStatic
        val retrofit : Retrofit
            get() = BaseRequestManager.getRetrofit("https://member-api.example", HeaderInterceptor("https://member-api.example"),
                TokenRefreshAuthenticator(), GsonProvider.getCustomGsonBuilder().create())
    }
}
