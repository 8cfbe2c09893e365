/*
 * Fetches US market quote lists and sector ads through two Retrofit services and turns their JSON
 * into Quote and UsStockAd models. Each fetch runs on the IO dispatcher, checks the HTTP status,
 * and reads a fixed JSON path with Gson. Quotes are then tagged with a log label and an analytics
 * click action before being returned. Failures mostly collapse to an empty list or a null or empty
 * ad instead of throwing.
 */
package app.market.usstock

import analytics.AnalyticsAction
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.model.data.usStock.UsStockAd
import com.fenmevia.android.network.manager.reuter.manager.BaseReuterRequestManager
import com.fenmevia.android.network.manager.reuter.service.MarketService
import com.fenmevia.android.network.manager.reuter.service.UsStockService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext
import retrofit2.Response

class UsStockManager : BaseReuterRequestManager() {

    companion object {
        /**
         * Both services live in the companion object, so they are built once from the shared
         * Retrofit instance and used by every manager instance.
         */
        private val usStockService: UsStockService = getRetrofit().create(UsStockService::class.java)
        private val marketService: MarketService = getRetrofit().create(
            MarketService::class.java
        )
    }

    /**
     * Reads the body's top-level "data" array. A non-2xx status or a parse error gives an empty
     * list, but an exception thrown by getQuotes itself is not caught here.
     */
    suspend fun fetchUsQuotes(category: String?): MutableList<Quote> = withContext(IO) {
        val s= marketService.getQuotes(category)
        if (s.isSuccessful) {
            try {
                val result = Gson().fromJson<MutableList<Quote>>(
                    s.body()!!
                        .asJsonObject.getAsJsonArray("data"),
                    UsQuotesFetch.QuoteListTypeToken().type
                )
                // Every index quote gets the same log label and the general US stock click action,
                // whatever the category.
                result.forEach {
                    it.logLabelHeader = "美股_指數"
                    it.clickEvent = AnalyticsAction.US_STOCK_CLICK
                }
                return@withContext result
            } catch (e: Exception) {
                return@withContext mutableListOf()
            }
        }
        return@withContext mutableListOf()
    }

    suspend fun fetchUsStockQuoteList(category: String?): MutableList<Quote> = withContext(IO) {
        // The category goes to the service along with the fixed "H" and a null third argument. The
        // list sits one level deeper, at data.items.
        val s: Response<JsonObject> = usStockService.getUsStockQuote(category, "H", null)
        if (s.isSuccessful) {
            var result = mutableListOf<Quote>()
            try {
                result = Gson().fromJson(
                    s.body()!!
                        .asJsonObject.getAsJsonObject("data").getAsJsonArray("items"),
                    StockQuoteListFetch.StockQuoteListTypeToken().type
                )
            } catch (e: Exception) {
                // On a parse error the empty list set above is kept, so the tagging loop below
                // does nothing and an empty list is returned.
                e.printStackTrace()
            }
            result.forEach{
                it.logLabelHeader = "美股"
                // The click action depends on the category, for example "TOPETF" maps to the ETF
                // click.
                it.clickEvent = StockQuoteListFetch.clickEventOf(category)
            }
            return@withContext result
        }
        return@withContext mutableListOf()
    }

    suspend fun fetchUsStockDebtAd(): UsStockAd? = withContext(IO) {
        val s: Response<JsonObject>? = try {
            usStockService.getUsStockDebtAd()
        } catch (e: Exception) {
            null
        }
        // There are three outcomes. A call that throws gives a default UsStockAd, a non-2xx status
        // or bad JSON gives null, and otherwise the parsed ad is returned.
        if (s == null) UsStockAd() else parseAd(s)
    }

    suspend fun fetchUsStockSemiConductorAd(): UsStockAd? = withContext(IO) {
        val s: Response<JsonObject>? = try {
            usStockService.getUsStockSemiAd()
        } catch (e: Exception) {
            null
        }
        if (s == null) UsStockAd() else parseAd(s)
    }

    private fun parseAd(s: Response<JsonObject>): UsStockAd? {
        if (s.isSuccessful) {
            return try {
                // Unlike the quote responses, the ad is read from a top-level "items" object, not
                // from under "data".
                val items = s.body()!!
                    .getAsJsonObject("items")
                Gson().fromJson(
                    items,
                    UsStockAdTypeToken().type
                )
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    private object UsQuotesFetch {
        /**
         * The TypeToken subclass keeps the List<Quote> generic type at runtime so Gson can build
         * the element type.
         */
        internal class QuoteListTypeToken : TypeToken<List<Quote>>()
    }

    private object StockQuoteListFetch {
        internal class StockQuoteListTypeToken : TypeToken<List<Quote>>()
        /**
         * Any category not listed, including null, falls back to the NAHUSS click action.
         */
        fun clickEventOf(category: String?) = when(category) {
            "DJI30" -> AnalyticsAction.US_STOCK_DJI30_CLICK
            "USTOP10" -> AnalyticsAction.US_STOCK_USSTOCK_CLICK
            "USSEMI10" -> AnalyticsAction.US_STOCK_SEMICONDUCTOR_CLICK
            "SBUP" -> AnalyticsAction.US_STOCK_DEBT_CLICK
            "USMV10" -> AnalyticsAction.US_STOCK_USSTOCK_CLICK
            "NAHUSS" -> AnalyticsAction.US_STOCK_NAHUSS_CLICK
            "FIETF" -> AnalyticsAction.US_STOCK_ETF_CLICK
            "TOPETF" -> AnalyticsAction.US_STOCK_ETF_CLICK
            "TADR10" -> AnalyticsAction.US_STOCK_ADR_CLICK
            "CADR10" -> AnalyticsAction.US_STOCK_ADR_CLICK
            "PRODETF" -> AnalyticsAction.US_STOCK_ETF_CLICK
            else -> AnalyticsAction.US_STOCK_NAHUSS_CLICK
        }
    }

    private class UsStockAdTypeToken : TypeToken<UsStockAd?>()
}
