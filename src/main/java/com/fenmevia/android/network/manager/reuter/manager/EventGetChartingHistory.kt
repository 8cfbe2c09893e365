/*
 * Carries the outcome of a chart-history request and echoes the request's symbol, resolution and
 * caller tag so subscribers can match it.
 */
package com.fenmevia.android.network.manager.reuter.manager

import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.model.data.charting.SymbolChart
import com.fenmevia.android.network.util.EventResult

class EventGetChartingHistory(mode: EventBusHolder.Outcome?, var symbolId: String?, var chart: SymbolChart?, var period: ChartResolution, var hasQuote: Boolean, var fromWhom: String?) : EventResult(mode)
