/*
 * Declares a Retrofit service that fetches news categories as an RxJava Observable, plus a
 * companion factory that builds the OkHttp client and Retrofit instance behind it. Each request
 * passes through the environment origin interceptor, the offline interceptor and a logging
 * interceptor that emits nothing. Authentication challenges go to the token refresh authenticator.
 * Connect, read and write timeouts are each 60 seconds.
 */
package app.news.api

import app.config.EnvironmentConfig
import app.network.offline.OfflineInterceptor
import auth.TokenRefreshAuthenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.fenmevia.android.model.data.news.PopularNewsResponse
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

// 新聞列表相關 API
interface NewsListApi {

    // 取得新聞類別
    @GET("/media/api/v1/newslist/categories")
    fun fetchCategories(@Query("key") key: String): Observable<PopularNewsResponse>

    companion object NewsApiFactory {
        // Every call builds a new OkHttpClient and service instance; nothing is cached between
        // calls.
        fun createNewsListApi(): NewsListApi {
            val logging = HttpLoggingInterceptor()
            // 關閉日誌輸出
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(EnvironmentConfig.originInterceptor)
                .authenticator(TokenRefreshAuthenticator())
                .addInterceptor(OfflineInterceptor())
                .addInterceptor(logging)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
            // The scalars converter is registered before Gson, so String and primitive bodies are
            // converted by it, and other types such as PopularNewsResponse fall through to Gson.
            return Retrofit.Builder()
                .baseUrl("https://newsfeed.example")
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NewsListApi::class.java)
        }
    }

}
