/*
 * Holds one hot-search entry parsed by Gson and derives its name and market type; displayName
 * depends on marketType to choose how a missing server name is replaced.
 */
package com.fenmevia.android.model.data.search

import app.util.SymbolUtils
import com.fenmevia.android.common.constant.MarketType2
import com.google.gson.annotations.SerializedName

data class SearchHotResult(
        @SerializedName("market")
        val market: String?,

        @SerializedName("symbol")
        val symbol: String?,

        @SerializedName("pageViews")
        val pageViews: Int,

        @SerializedName("displayName")
        val serverDisplayName: String?
) {
	// Falls back to a name derived from the symbol when the server sends none
	val displayName: String
		get() = serverDisplayName
				?: if (marketType == MarketType2.FUND) symbol ?: "" else SymbolUtils.getSymbolCode(symbol)

	/**
	 * Only the exact market string FUND gives MarketType2.FUND; any other market, including null,
	 * is classified from the symbol by SymbolUtils.
	 */
	val marketType: MarketType2
		get() = if (market == "FUND") MarketType2.FUND else SymbolUtils.getSymbolCategory(symbol)
}
