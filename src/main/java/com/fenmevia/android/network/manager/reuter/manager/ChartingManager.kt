/*
 * Fetches chart history for a symbol on the IO dispatcher and turns the HTTP response into an
 * EventGetChartingHistory. The "data" object of a successful body is parsed into a SymbolChart. A
 * missing body, a failed lookup or an unsuccessful status gives a Failed event with a null chart.
 * Both overloads first send the request through ChartingManagerOld as well.
 */
package com.fenmevia.android.network.manager.reuter.manager

import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.network.manager.reuter.service.ChartingService
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChartingManager : BaseReuterRequestManager() {

    private val chartingService: ChartingService = getRetrofit().create(ChartingService::class.java)
    private val chartingManagerOld = ChartingManagerOld()

    suspend fun getChartingHistory(symbolId: String?, from: Long?, to: Long?, period: ChartResolution, needQuote: Boolean, fromWhom: String?): EventGetChartingHistory = withContext(Dispatchers.IO) {
        // The old manager's call runs before the new request, and its result is not used here.
        chartingManagerOld.getChartingHistory(symbolId, from, to, period, needQuote, fromWhom)
        val response = chartingService.getChartingHistory(symbolId, from, to, period.resolution, if (needQuote) "1" else "0")
        return@withContext if (response.isSuccessful) {
            var dataJsonElement: JsonElement? = null
            try {
                // A null body or non-object JSON throws here, and the catch leaves dataJsonElement
                // null, so a Failed event follows.
                dataJsonElement = response.body()!!.asJsonObject.get("data")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (dataJsonElement != null) {
                val symbolChart = Gson().fromJson<SymbolChart>(dataJsonElement, object : TypeToken<SymbolChart>() {}.type)
                // hasQuote is true only when a quote was asked for and came back. For example,
                // needQuote true with lessQuote null gives false.
                EventGetChartingHistory(EventBusHolder.Outcome.Success, symbolId, symbolChart, period, needQuote && symbolChart.lessQuote != null, fromWhom)
            } else {
                EventGetChartingHistory(EventBusHolder.Outcome.Failed, symbolId, null, period, false, fromWhom)
            }
        } else {
            EventGetChartingHistory(EventBusHolder.Outcome.Failed, symbolId, null, period, false, fromWhom)
        }
    }

    /**
     * Convenience overload with non-null bounds that never asks for a quote.
     */
    suspend fun getChartingHistory(symbolId: String?, from: Long, to: Long, period: ChartResolution, fromWhom: String?) = withContext(Dispatchers.IO) {
        return@withContext getChartingHistory(symbolId, from, to, period, false, fromWhom)
    }

    fun disable_getOldChartingHistory(symbolId: String?, from: Long?, to: Long?, period: ChartResolution, needQuote: Boolean, fromWhom: String?) {
        chartingManagerOld.getChartingHistory(symbolId, from, to, period, needQuote, fromWhom)
    }
}
