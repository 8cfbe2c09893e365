/*
 * Requests the hot-quote list in one of two ways. The asynchronous call posts an EventGetHotResult
 * on the event bus, and the suspend call returns the raw ReuterApiResponse. Failed events never
 * carry a null list: they get an empty list plus a status code.
 */
package com.fenmevia.android.network.manager.reuter.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.model.data.search.SearchHotResult
import com.fenmevia.android.network.manager.reuter.service.GaService
import com.fenmevia.android.network.manager.reuter.util.ReuterApiResponse
import com.fenmevia.android.network.util.EventResult

class GaManager : BaseReuterRequestManager() {

    private val gaService = getRetrofit().create(GaService::class.java)

    fun getHotQuote() {
        val call = gaService.getHotQuote()

        call.enqueue(object : ApiCallback<ReuterApiResponse<ArrayList<SearchHotResult>?>>(this, "getHotQuote") {

            override fun onSuccess(response: ReuterApiResponse<ArrayList<SearchHotResult>?>) {
                val result = response.result
                if (result != null) {
                    eventBus.post(EventGetHotResult(EventBusHolder.Outcome.Success, result))
                } else {
                    // A successful call with no result is still reported as Failed, carrying the
                    // response's own statusCode.
                    eventBus.post(EventGetHotResult(EventBusHolder.Outcome.Failed, arrayListOf(), response.statusCode))
                }
            }

            override fun onError(statusCode: Int, t: Throwable) {
                eventBus.post(EventGetHotResult(EventBusHolder.Outcome.Failed, arrayListOf(), statusCode))
            }
        })
    }

    suspend fun getHotQuoteSync(): ReuterApiResponse<ArrayList<SearchHotResult>?> {
        return try {
            gaService.getHotQuoteSync()
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, becomes a default-constructed
            // response instead of propagating.
            ReuterApiResponse()
        }
    }

    /**
     * statusCode defaults to -1, which the success path relies on since it passes none.
     */
    class EventGetHotResult(mode: EventBusHolder.Outcome, var result: ArrayList<SearchHotResult>, statusCode: Int = -1): EventResult(mode, statusCode)

}
