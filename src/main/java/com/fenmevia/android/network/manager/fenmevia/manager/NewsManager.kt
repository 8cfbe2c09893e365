/*
 * Wraps NewsService requests for news lists, news detail, ads and recommended tags. Callback-style
 * methods enqueue a Retrofit call through an ApiCallback. Each onError or onSuccess branch then
 * posts one EventResult subclass to the event bus, marked Success or Failed and carrying the
 * request's tab, page or fromPage, so subscribers can match results to requests. The suspend
 * methods return values directly instead. The ad fetchers read the "items" member of the JSON body
 * with the shared Gson and fall back to an empty model on an unsuccessful HTTP status.
 * getRecommendTagsSync turns exceptions into an empty response. Apart from the service and bus
 * references, no state is kept between calls.
 */
package com.fenmevia.android.network.manager.fenmevia.manager

import app.account.UserSession
import android.text.TextUtils
import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.LatestNews
import com.fenmevia.android.model.data.news.News
import com.fenmevia.android.model.data.news.detail.NewsDetail
import com.fenmevia.android.model.data.news.detail.NewsEndAD
import com.fenmevia.android.model.data.news.detail.NewsRelatedStockAD
import com.fenmevia.android.model.data.tag.RecommendTag
import com.fenmevia.android.network.manager.fenmevia.service.NewsService
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiPageResponse
import com.fenmevia.android.network.manager.fenmevia.util.FenmeviaApiResponse
import com.fenmevia.android.network.util.ApiResponse
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import app.util.TextHelper
import java.util.ArrayList

class NewsManager : BaseFenmeviaRequestManager() {
    /**
     * Built once per manager from the inherited Retrofit instance; every request method in this
     * class goes through it.
     */
    private val newsService: NewsService = getRetrofit().create(NewsService::class.java)
    /**
     * Captured once from the inherited eventBus at construction. getNewsBySlug posts through
     * eventBus directly, while the other callback methods post through this field.
     */
    private val mEventBus: EventBus = eventBus

    companion object {
        /**
         * A single Gson shared by both suspend ad fetchers to map the "items" JSON element onto
         * their model types.
         */
        val gson = Gson()

        val tag = NewsManager::class.java.simpleName
    }

    /**
     * newsId stays null on every failure path and holds a positive id on success.
     */
    class EventGetLatestNews(mode: EventBusHolder.Outcome, var newsId: Int?, var type: NewsTab) :
            EventResult(mode)

    /**
     * hasNext comes from next_page_url when an items object arrived. When there was no items
     * object, or the call errored, failure events report it as true.
     */
    class EventGetNews(
        mode: EventBusHolder.Outcome,
        var news: ArrayList<News>?,
        var type: NewsTab,
        var currentPage: Int,
        var hasNext: Boolean
    ) : EventResult(mode)

    class EventGetNewsById(
        mode: EventBusHolder.Outcome,
        var news: ArrayList<News>?,
        var categoryId: Int,
        var currentPage: Int
    ) : EventResult(mode)

    /**
     * fromPage is echoed back unchanged from getPaidNews, so subscribers can tell which caller the
     * page belongs to.
     */
    class EventGetPaidNews(
        mode: EventBusHolder.Outcome,
        var news: java.util.ArrayList<News>?,
        var currentPage: Int,
        var hasNext: Boolean,
        var fromPage: String // 哪一頁
    ) : EventResult(mode)

    /**
     * newsDetail is non-null only on Success, after translate() has been called on it.
     */
    class EventGetNewsDetail2(
        mode: EventBusHolder.Outcome,
        var newsDetail: NewsDetail?
    ) : EventResult(mode)

    class EventGetFundRelatedNews(
        mode: EventBusHolder.Outcome,
        var news: ArrayList<News>?,
        var currentPage: Int
    ) : EventResult(mode)

    /**
     * tags is null on failure. An empty list from the server still counts as Success.
     */
    class EventGetRecommendTags(
        mode: EventBusHolder.Outcome,
        var tags: java.util.ArrayList<RecommendTag>?
    ) : EventResult(mode)

    /** 通知News模組的而產生進入新聞內文的新事件 */
    class EventNewsRead(var newsId: Int) : EventResult(EventBusHolder.Outcome.Success)

    /**
     * 分頁取得最新新聞
     */
    fun getNewsBySlug(type: NewsTab, page: Int) {
        /**
         * The key combines the method name with the tab's server key, so it varies by tab but not
         * by page; pages 1 and 2 of the same tab build the same key.
         */
        val idempotencyKey = "getNewsBySlug-${type.serverKeyString}"
        newsService.getNewsBySlug(type.serverKeyString, page)
            .enqueue(object : ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this,
                idempotencyKey) {
                override fun onError(code: Int, t: Throwable) {
                    // A failed request posts null news and hasNext true, the same as the no-items
                    // branch below.
                    eventBus.post(EventGetNews(EventBusHolder.Outcome.Failed, null, type, page, true))
                }

                override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<News>>?) {
                    // There are three outcomes: no items object gives Failed with hasNext true;
                    // items without a result gives Failed with the computed hasNext; items with a
                    // result gives Success.
                    if (response?.items != null) {
                        val news = response?.items?.result
                        // TextUtils.isEmpty treats both null and "" as empty, so hasNext is false
                        // only when next_page_url is missing or blank. Any other value gives true.
                        val hasNext = !TextUtils.isEmpty(response?.items?.next_page_url)
                        if (news != null) {
                            eventBus.post(
                                EventGetNews(
                                    EventBusHolder.Outcome.Success,
                                    news,
                                    type,
                                    page,
                                    hasNext
                                )
                            )
                        } else {
                            eventBus.post(
                                EventGetNews(
                                    EventBusHolder.Outcome.Failed,
                                    null,
                                    type,
                                    page,
                                    hasNext
                                )
                            )
                        }
                    } else {
                        eventBus.post(EventGetNews(EventBusHolder.Outcome.Failed, null, type, page, true))
                    }
                }
            })
    }


    fun getNewsDetail2(newsId: Int) {
        // Logged-in users send a null third argument; without a token the literal "no_token" is
        // sent instead.
        val paidId = if (UserSession.hasToken()) null else "no_token"
        val idempotencyKey = "getNewsDetail2 - $newsId"
        // The second argument is always 0 for this call.
        val call = newsService.getNewsDetail2(newsId, 0, paidId)
        "get NewsDetail url = ${call.request().url}"
        call.enqueue(object : ApiCallback<ApiResponse<NewsDetail>>(this, idempotencyKey) {
            override fun onError(code: Int, t: Throwable) {
                mEventBus.post(EventGetNewsDetail2(EventBusHolder.Outcome.Failed, null))
            }

            override fun onSuccess(response: ApiResponse<NewsDetail>?) {
                // Only a non-null items payload counts as success. A null response or missing
                // items both post Failed with null detail.
                val newsDetail = response?.items
                if (newsDetail != null) {
                    val htmlConverted = TextHelper.decodeHtmlEntities(newsDetail.content)

                    "htmlConverted = \n $htmlConverted"

                    // Its return value is not used, so whatever it does acts on newsDetail itself
                    // before the object is posted.
                    newsDetail.translate()

                    mEventBus.post(EventGetNewsDetail2(EventBusHolder.Outcome.Success, newsDetail))
                } else {
                    mEventBus.post(EventGetNewsDetail2(EventBusHolder.Outcome.Failed, null))
                }
            }
        })
    }

    suspend fun getNewsDetail2(newsId: Int, source: String = "") {
        val paidId = if (UserSession.hasToken()) null else "no_token"
        newsService.getNewsDetail2(newsId, 0, paidId)
    }


    /**
     * Returns a default NewsEndAD() for any unsuccessful HTTP status. On success, the body is cast
     * to JsonElement and only its "items" member is deserialized.
     */
    suspend fun getNewsEndQuoteAD(newsId: Int): NewsEndAD {
        val s = newsService.getNewsEndQuoteAd(newsId)
        return if (s.isSuccessful) {
            val json = s.body()!!
            val model = (json as JsonElement).asJsonObject.get("items")
            // The anonymous TypeToken subclass carries the target type to Gson at runtime.
            gson.fromJson(model, object : TypeToken<NewsEndAD>() {}.type)
        } else {
            NewsEndAD()
        }
    }

    /**
     * Follows the same pattern as getNewsEndQuoteAD, but takes no id and falls back to
     * NewsRelatedStockAD().
     */
    suspend fun getNewsRelatedStockAD(): NewsRelatedStockAD {
        val s = newsService.getNewsRelatedStockAd()
        return if (s.isSuccessful) {
            val json = s.body()!!
            val model = (json as JsonElement).asJsonObject.get("items")
            gson.fromJson(model, object : TypeToken<NewsRelatedStockAD>() {}.type)
        } else {
            NewsRelatedStockAD()
        }
    }

    /**
     * limit defaults to 10 items per page. The idempotency key is the fixed string "getPaidNews",
     * so every page and every fromPage share it.
     */
    fun getPaidNews(page: Int, fromPage: String, limit: Int = 10) {
        newsService.getPaidNews(page, limit)
            .enqueue(object :
                ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this, "getPaidNews") {
                override fun onError(code: Int, t: Throwable) {
                    mEventBus.post(
                        EventGetPaidNews(
                            EventBusHolder.Outcome.Failed,
                            null,
                            page,
                            true,
                            fromPage
                        )
                    )
                }

                override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<News>>?) {
                    // Uses the same three-way outcome as getNewsBySlug. fromPage is attached to
                    // every event, so each subscriber gets its origin back even on failure.
                    if (response?.items != null) {
                        val news = response?.items?.result
                        // A missing or blank next_page_url gives hasNext false; any non-empty
                        // value gives true.
                        val hasNext = !TextUtils.isEmpty(response?.items?.next_page_url)
                        if (news != null) {
                            mEventBus.post(
                                EventGetPaidNews(
                                    EventBusHolder.Outcome.Success,
                                    news,
                                    page,
                                    hasNext,
                                    fromPage
                                )
                            )
                        } else {
                            mEventBus.post(
                                EventGetPaidNews(
                                    EventBusHolder.Outcome.Failed,
                                    null,
                                    page,
                                    hasNext,
                                    fromPage
                                )
                            )
                        }
                    } else {
                        mEventBus.post(
                            EventGetPaidNews(
                                EventBusHolder.Outcome.Failed,
                                null,
                                page,
                                true,
                                fromPage
                            )
                        )
                    }
                }
            })
    }


    /**
     * Posts Success whenever items is non-null, even if the list is empty. A null response or null
     * items posts Failed.
     */
    fun getRecommendTags() {
        /** 取推薦TAGs */
        newsService.getRecommendTags()
            .enqueue(object :
                ApiCallback<FenmeviaApiResponse<java.util.ArrayList<RecommendTag>>>(
                    this,
                    "getRecommendTags"
                ) {
                override fun onError(code: Int, t: Throwable) {
                    mEventBus.post(EventGetRecommendTags(EventBusHolder.Outcome.Failed, null))
                }

                override fun onSuccess(s: FenmeviaApiResponse<java.util.ArrayList<RecommendTag>>?) {
                    val tags = s?.items
                    if (tags != null) {
                        mEventBus.post(EventGetRecommendTags(EventBusHolder.Outcome.Success, tags))
                    } else {
                        mEventBus.post(EventGetRecommendTags(EventBusHolder.Outcome.Failed, null))
                    }
                }
            })
    }

    /**
     * Any Exception becomes an empty FenmeviaApiResponse, so callers get default fields instead of a
     * thrown error.
     */
    suspend fun getRecommendTagsSync() = try {
        // CancellationException is a subclass of Exception, so a cancelled coroutine also ends
        // here and gets the empty response instead of propagating the cancellation.
        newsService.getRecommendTagsSync()
    } catch (e: Exception) {
        FenmeviaApiResponse<java.util.ArrayList<RecommendTag>>()
    }

    /**
     * 個股或是基金等其他商品相關新聞
     */
    fun getFundRelatedNewsByFundId(fundId: String, page: Int) {
        // The key includes fundId but not page, so successive pages of one fund build the same
        // key.
        val idempotencyKey = "getFundRelatedNews-$fundId"

        newsService.getFundRelatedNewsByFundId(fundId, page).enqueue(object :
            ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this, idempotencyKey) {
            override fun onError(code: Int, t: Throwable) {
                mEventBus.post(
                    EventGetFundRelatedNews(
                        EventBusHolder.Outcome.Failed, null, page
                    )
                )
            }

            override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<News>>?) {
                // This method carries no hasNext, so only the result list decides the outcome. A
                // null response, missing items or missing result all post Failed.
                val news = response?.items?.result

                if (news != null) {
                    mEventBus.post(
                        EventGetFundRelatedNews(
                            EventBusHolder.Outcome.Success, news, page
                        )
                    )


                } else {
                    mEventBus.post(
                        EventGetFundRelatedNews(
                            EventBusHolder.Outcome.Failed, null, page
                        )
                    )
                }
            }
        })
    }


    /**
     * 分頁取得最新新聞 Id
     */
    fun getLatestNewsBySlug(type: NewsTab) {
        // The key is built per tab. The request takes no page, only the tab's server key.
        val idempotencyKey = "getLatestNewsBySlug-${type.serverKeyString}"

        newsService.getLatestNewsBySlug(type.serverKeyString)
            .enqueue(object :
                ApiCallback<FenmeviaApiResponse<LatestNews>>(this, idempotencyKey) {
                override fun onError(code: Int, t: Throwable) {
                    mEventBus.post(EventGetLatestNews(EventBusHolder.Outcome.Failed, null, type))
                }

                override fun onSuccess(response: FenmeviaApiResponse<LatestNews>?) {
                    if (response?.items != null) {
                        // A missing newsId maps to -1, and only ids above zero succeed. For
                        // example, 1234 posts Success, while 0 or -1 post Failed with null newsId.
                        var news = response?.items?.newsId ?: -1
                        if (news > 0) {
                            mEventBus.post(EventGetLatestNews(EventBusHolder.Outcome.Success, news, type))

                        } else {
                            mEventBus.post(EventGetLatestNews(EventBusHolder.Outcome.Failed, null, type))
                        }
                    } else {
                        mEventBus.post(EventGetLatestNews(EventBusHolder.Outcome.Failed, null, type))
                    }
                }
            })
    }


    /**
     * 分頁取得最新新聞
     */
    fun getNewsBySlug2(type: NewsTab, page: Int) {
        // Builds the same key string as getNewsBySlug for a given tab, and the request and outcome
        // logic match it. The difference is that events are posted through mEventBus rather than
        // eventBus.
        val idempotencyKey = "getNewsBySlug-${type.serverKeyString}"

        newsService.getNewsBySlug(type.serverKeyString, page)
            .enqueue(object :
                ApiCallback<FenmeviaApiPageResponse<ArrayList<News>>>(this, idempotencyKey) {
                override fun onError(code: Int, t: Throwable) {
                    mEventBus.post(
                        EventGetNews(
                            EventBusHolder.Outcome.Failed,
                            null,
                            type,
                            page,
                            true
                        )
                    )
                }

                override fun onSuccess(response: FenmeviaApiPageResponse<ArrayList<News>>?) {
                    if (response?.items != null) {
                        val news = response?.items?.result
                        // hasNext is computed before the result is checked, so the Failed event
                        // for a missing result still reports the server's real paging state.
                        val hasNext = !TextUtils.isEmpty(response?.items?.next_page_url)
                        if (news != null) {
                            mEventBus.post(
                                EventGetNews(
                                    EventBusHolder.Outcome.Success,
                                    news,
                                    type,
                                    page,
                                    hasNext
                                )
                            )
                        } else {
                            mEventBus.post(
                                EventGetNews(
                                    EventBusHolder.Outcome.Failed,
                                    null,
                                    type,
                                    page,
                                    hasNext
                                )
                            )
                        }
                    } else {
                        // When the items object is missing, nothing is known about paging, so
                        // hasNext is reported as true, as in onError.
                        mEventBus.post(
                            EventGetNews(
                                EventBusHolder.Outcome.Failed,
                                null,
                                type,
                                page,
                                true
                            )
                        )
                    }
                }
            })
    }
}
