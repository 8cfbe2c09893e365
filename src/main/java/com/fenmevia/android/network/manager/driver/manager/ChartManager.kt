/*
 * Requests performance chart points for a vendor and time range and delivers them asynchronously
 * by posting an EventGetPerformance on the event bus instead of returning them. Success and
 * failure both post the same event type, so a subscriber checks the outcome and always receives a
 * non-null list.
 */
package com.fenmevia.android.network.manager.driver.manager

import app.callback.ApiCallback
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.model.data.myasset.PerformanceData
import com.fenmevia.android.network.manager.driver.service.ChartService
import com.fenmevia.android.network.manager.driver.util.DriverApiResponse
import com.fenmevia.android.network.util.EventResult

class ChartManager: BaseDriverRequestManager() {
    private val chartService: ChartService = getRetrofit().create(ChartService::class.java)

    /**
     * range is copied from the request into the event so a subscriber can tell which requested
     * range a result answers.
     */
    class EventGetPerformance(mode: EventBusHolder.Outcome?, var range: String, var data: ArrayList<PerformanceData>): EventResult(mode)

    fun getPerformanceChart(vendorId: String?, range: String) {
        chartService.getPerformanceChart(vendorId, range).enqueue(object: ApiCallback<DriverApiResponse<ArrayList<PerformanceData>>>(this, "getPerformance") {
            override fun onSuccess(response: DriverApiResponse<ArrayList<PerformanceData>>?) {
                // A reply without items counts as failure, and the empty list keeps data non-null
                // for subscribers.
                if (response?.items != null) {
                    getEventBus().post(EventGetPerformance(EventBusHolder.Outcome.Success, range, response.items!!))
                } else
                    getEventBus().post(EventGetPerformance(EventBusHolder.Outcome.Failed, range, ArrayList()))
            }

            override fun onError(code: Int, error: Throwable) {
                getEventBus().post(EventGetPerformance(EventBusHolder.Outcome.Failed, range, ArrayList()))
            }
        })
    }
}
