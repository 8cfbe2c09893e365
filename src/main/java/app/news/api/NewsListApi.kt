package app.news.api

import app.network.offline.OfflineInterceptor
import auth.TokenRefreshAuthenticator
import bh.a0_2
import fi.k_2
import di.g_2
import com.fenmevia.android.model.data.news.PopularNewsResponse
import gi.f_2
import gi.t_2
import java.util.concurrent.TimeUnit
import of.i_2

// 新聞列表相關 API
interface NewsListApi {

    // 取得新聞類別
    @f_2("/media/api/v1/newslist/categories")
    fun fetchCategories(@t_2("key") key: String): i_2<PopularNewsResponse>

    companion object NewsApiFactory {
        // Each call builds a new HTTP client and a new API instance.
        fun createNewsListApi(): NewsListApi {
            val logging = oh.a_2()
            // 關閉日誌輸出
            logging.b(oh.a_2.a_3.NONE)
            val httpClient = a0_2.a_2()
                .b(TokenRefreshAuthenticator())
                .a(OfflineInterceptor())
                .a(logging)
                .d(60, TimeUnit.SECONDS)
                .K(60, TimeUnit.SECONDS)
                .L(60, TimeUnit.SECONDS)
                .c()
            // Request paths such as the categories endpoint resolve against this fixed base URL.
            return ci.t_2.b_2()
                .d("https://newsfeed.example")
                .g(httpClient)
                .a(g_2.d())
                .b(k_2.f())
                .b(ei.a_2.f())
                .e()
                .b(NewsListApi::class.java)
        }
    }

}
