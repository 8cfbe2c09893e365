package com.ixvito.library.network.New

import android.os.Handler
import android.os.Looper
import app.config.EnvironmentConfig
import app.gson.GsonProvider
import com.google.gson.Gson
import com.ixvito.library.common.EventBusHolder
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Parent of every request manager: managers post their results on its event bus and build their
 * services from the Retrofit it makes (OkHttp with the api.origin setting, the caller's interceptor and
 * authenticator, Gson; callbacks on the main thread, as on a device).
 */
open class BaseRequestManager : EventBusHolder() {
    companion object {
        @JvmStatic
        fun getRetrofit(baseUrl: String): Retrofit =
            getRetrofit(baseUrl, null, null, GsonProvider.getCustomGsonBuilder().create())

        @JvmStatic
        fun getRetrofit(baseUrl: String, interceptor: Interceptor?, authenticator: Authenticator?, gson: Gson): Retrofit {
            val client = OkHttpClient.Builder().addInterceptor(EnvironmentConfig.originInterceptor)
            if (interceptor != null) client.addInterceptor(interceptor)
            if (authenticator != null) client.authenticator(authenticator)
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
    }
}

fun getRetrofit(baseUrl: String): Retrofit = BaseRequestManager.getRetrofit(baseUrl)
