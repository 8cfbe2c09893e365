/*
 * Runs ess search requests through SearchService and reports each asynchronous result as an event
 * on the manager's event bus. Each asynchronous method enqueues its call with an ApiCallback built
 * from this manager and a tag made from the query. Its callback posts one event with
 * Outcome.Success, or with Outcome.Failed when the call errors or the response has no payload.
 * Each event carries back the query, the from value and, except for the all-search, the page.
 * searchAllSync is the one suspend path: it returns the response directly instead of posting an
 * event.
 */
package com.fenmevia.android.network.manager.ess.manager

import android.text.TextUtils
import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder.Outcome
import com.fenmevia.android.common.constant.ProductType
import com.fenmevia.android.model.data.search.SearchAllNews
import com.fenmevia.android.model.data.search.SearchAllOldDriver
import com.fenmevia.android.model.data.search.SearchAllResult
import com.fenmevia.android.model.data.search.SearchQuoteResult
import com.fenmevia.android.model.data.search.SearchTagResult
import com.fenmevia.android.network.manager.ess.service.SearchService
import com.fenmevia.android.network.manager.ess.util.EssApiPageResponse
import com.fenmevia.android.network.manager.ess.util.EssApiResponse
import com.fenmevia.android.network.util.EventResult

/**
 * 搜尋
 */
class SearchManager : BaseEssRequestManager() {

    /**
     * Fixed product types for the all-search. TextUtils.join turns them into one comma-separated
     * string of each element's toString(), in this order.
     */
    companion object {
        private val categories = arrayListOf(
            ProductType.TW, ProductType.US, ProductType.CHK, ProductType.FUND,
            ProductType.INDEX, ProductType.FUTURE, ProductType.CC
        )
    }

    /**
     * Created once for each manager instance and reused by every search method below.
     */
    private val searchService = BaseEssRequestManager.getRetrofit().create(SearchService::class.java)

    /**
     * page defaults to 3. from is not sent to the server; it is only copied into the event so
     * subscribers can match the event to its caller. For q = "abc" the tag is "searchAllSync-abc".
     */
    fun searchAll(q: String, page: Int = 3, from: String) {
        val tag = "searchAllSync-$q"
        searchService.searchAll(q, TextUtils.join(",", categories), page).enqueue(object :
            ApiCallback<EssApiResponse<SearchAllResult>?>(
                this, tag
            ) {
            // Success needs both a non-null response and non-null data; otherwise a Failed event
            // with a null result is posted.
            override fun onSuccess(response: EssApiResponse<SearchAllResult>?) {
                response?.data?.let {
                    eventBus.post(EventGetSearchAll(Outcome.Success, q, from, it))
                } ?: run {
                    eventBus.post(EventGetSearchAll(Outcome.Failed, q, from, null))
                }
            }

            // The error code and throwable are dropped, so subscribers see the same Failed event
            // as for an empty body.
            override fun onError(code: Int, t: Throwable) {
                eventBus.post(EventGetSearchAll(Outcome.Failed, q, from, null))
            }
        })
    }

    /**
     * Any Exception thrown by the call is caught and replaced by a default-built EssApiResponse.
     * Callers must therefore inspect its contents to tell a failure from a real result.
     */
    suspend fun searchAllSync(q: String, page: Int = 3): EssApiResponse<SearchAllResult> {
        return try {
            searchService.searchAllSync(q, TextUtils.join(",", categories), page)
        } catch (e: Exception) {
            return EssApiResponse()
        }
    }

    fun searchDriver(q: String, page: Int, from: String, size: Int = 10) {
        val tag = "searchDriver-$q @page $page"
        searchService.searchDriver(q, page, size).enqueue(object :
            ApiCallback<EssApiPageResponse<ArrayList<SearchAllOldDriver>>>(
                this, tag
            ) {
            // An empty items list still counts as Success. Only a null response, data or items
            // posts Failed, and Failed carries a fresh empty list rather than null.
            override fun onSuccess(response: EssApiPageResponse<ArrayList<SearchAllOldDriver>>?) {
                response?.data?.items?.let {
                    getEventBus().post(EventGetSearchDriver(Outcome.Success, q, page, from, it))
                } ?: run {
                    getEventBus().post(EventGetSearchDriver(Outcome.Failed, q, page, from, ArrayList()))
                }
            }

            override fun onError(code: Int, t: Throwable) {
                eventBus.post(EventGetSearchDriver(Outcome.Failed, q, page, from, ArrayList()))
            }
        })
    }


    /**
     * Uses the same pattern as searchDriver. size defaults to 10, and the page is part of the tag.
     */
    fun searchNews(q: String, page: Int, from: String, size: Int = 10) {
        val tag = "searchNews-$q @page $page"
        searchService.searchNews(q, page, size).enqueue(object :
            ApiCallback<EssApiPageResponse<ArrayList<SearchAllNews>>>(
                this, tag
            ) {
            override fun onSuccess(response: EssApiPageResponse<ArrayList<SearchAllNews>>?) {
                response?.data?.items?.let {
                    getEventBus().post(EventGetSearchNews(Outcome.Success, q, page, from, it))
                } ?: run {
                    getEventBus().post(EventGetSearchNews(Outcome.Failed, q, page, from, ArrayList()))
                }
            }

            override fun onError(code: Int, t: Throwable) {
                getEventBus().post(EventGetSearchNews(Outcome.Failed, q, page, from, ArrayList()))
            }
        })
    }

    /**
     * The categories parameter shadows the companion list, so the caller chooses which product
     * types are joined into the query. The tag leaves out the page.
     */
    fun searchQuote(
        queryString: String,
        categories: ArrayList<ProductType>,
        page: Int,
        from: String
    ) {
        val tag = "searchQuote-$queryString"
        searchService.searchQuote(queryString, TextUtils.join(",", categories), page).enqueue(object :
            ApiCallback<EssApiPageResponse<ArrayList<SearchQuoteResult>>>(
                this, tag
            ) {
            override fun onSuccess(response: EssApiPageResponse<ArrayList<SearchQuoteResult>>?) {
                response?.data?.items?.let {
                    getEventBus().post(EventGetSearchQuote(Outcome.Success, queryString, page, from, it))
                } ?: run {
                    getEventBus().post(EventGetSearchQuote(Outcome.Failed, queryString, page, from, ArrayList()))
                }
            }

            override fun onError(code: Int, t: Throwable) {
                getEventBus().post(EventGetSearchQuote(Outcome.Failed, queryString, page, from, ArrayList()))
            }
        })
    }

    /**
     * Sends no size, only the query and the page.
     */
    fun searchTag(queryString: String, page: Int, from: String) {
        val tag = "searchTag-$queryString"
        searchService.searchTag(queryString, page).enqueue(object :
            ApiCallback<EssApiPageResponse<ArrayList<SearchTagResult>>>(
                this, tag
            ) {
            override fun onSuccess(response: EssApiPageResponse<ArrayList<SearchTagResult>>?) {
                response?.data?.items?.let {
                    getEventBus().post(EventGetSearchTag(Outcome.Success, queryString, page, from, it))
                } ?: run {
                    getEventBus().post(EventGetSearchTag(Outcome.Failed, queryString, page, from, ArrayList()))
                }
            }

            override fun onError(code: Int, t: Throwable) {
                getEventBus().post(EventGetSearchTag(Outcome.Failed, queryString, page, from, ArrayList()))
            }
        })
    }

    // region Event class

    class EventGetSearchQuote(
        mode: Outcome,
        var queryString: String,
        var page: Int,
        var from: String,
        var quoteResult: ArrayList<SearchQuoteResult>
    ) : EventResult(mode)

    /**
     * Event classes pass mode to EventResult and keep the request's query, page and from next to
     * the result. Failed events carry an empty list.
     */
    class EventGetSearchTag(
        mode: Outcome,
        var queryString: String,
        var page: Int,
        var from: String,
        var result: ArrayList<SearchTagResult>
    ) : EventResult(mode)

    /**
     * The only event without a page. Its result is nullable, and it is null whenever the outcome
     * is Failed.
     */
    class EventGetSearchAll(
        mode: Outcome,
        var queryString: String,
        var from: String,
        var result: SearchAllResult?
    ) : EventResult(mode)

    class EventGetSearchNews(
        mode: Outcome,
        var queryString: String,
        var page: Int,
        var from: String,
        var news: ArrayList<SearchAllNews>
    ) : EventResult(mode)

    class EventGetSearchDriver(
        mode: Outcome,
        var queryString: String,
        var page: Int,
        var from: String,
        var drivers: ArrayList<SearchAllOldDriver>
    ) : EventResult(mode)
    // endregion
}
