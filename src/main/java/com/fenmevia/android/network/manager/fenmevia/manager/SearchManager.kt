/*
 * Runs a tag or keyword news search for one page and turns the reply into an EventTagNews result
 * that the caller gets back. searchTagNews calls SearchService on the IO dispatcher and reads the
 * raw JSON by hand. It parses each news item on its own, so a bad item is dropped and the rest
 * still load. Any other problem gives a Failed event with an empty list. Both outcomes keep the
 * keyword, reset flag and requestCode so the receiver can match the result to its request.
 */
package com.fenmevia.android.network.manager.fenmevia.manager

import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.model.data.search.NewsInV3Search
import com.fenmevia.android.network.manager.fenmevia.service.SearchService
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchManager: BaseFenmeviaRequestManager() {

    /**
     * Carries one page of results. reset is true only for page 1, so the receiver replaces its
     * list then and appends otherwise; hasNext says whether another page exists.
     */
    class EventTagNews(mode: EventBusHolder.Outcome, var news: List<NewsInV3Search>, var keyword: String, var reset: Boolean, var hasNext: Boolean, var requestCode: Int)
        : EventResult(mode)

    /**
     * Built once per manager from the base class's Retrofit instance.
     */
    private val searchService = getRetrofit().create(SearchService::class.java)

    /**
     * Network exceptions thrown by the service call itself happen outside the try blocks and reach
     * the caller; only HTTP errors and parse errors become Failed events.
     */
    suspend fun searchTagNews(keyword: String, page: Int, requestCode: Int) = withContext(Dispatchers.IO) {
        /**
         * A null stock flag leaves incStock out of the query, and the search is limited to the
         * keyword field.
         */
        val searchResponse = searchService.searchTagNewsKotlin(keyword, null, "keyword", page)

        if (searchResponse.isSuccessful) {
            try {
                val newsInV3Search = ArrayList<NewsInV3Search>()
                // An empty body makes !! throw; the outer catch turns that into a Failed event.
                val items = searchResponse.body()!!.asJsonObject.getAsJsonObject("items")

                for (v in items.getAsJsonArray("data")) {
                    // Each item is parsed separately, so one malformed entry is only logged and
                    // skipped.
                    try {
                        val oneNews = Gson().fromJson(v.toString(), NewsInV3Search::class.java)
                        newsInV3Search.add(oneNews)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // hasNext compares the server's page counters, for example current_page 2 and
                // last_page 5 gives true, while 5 and 5 gives false.
                EventTagNews(EventBusHolder.Outcome.Success, newsInV3Search, keyword, page == 1, items.get("current_page").asInt < items.get("last_page").asInt, requestCode)
            } catch (e: Exception) {
                EventTagNews(EventBusHolder.Outcome.Failed, ArrayList(), keyword, page == 1, false, requestCode)
            }
        } else {
            EventTagNews(EventBusHolder.Outcome.Failed, ArrayList(), keyword, page == 1, false, requestCode)
        }
    }
}
