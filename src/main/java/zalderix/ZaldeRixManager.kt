/*
 * Fetches market quotes and ad content through Retrofit services and parses the JSON bodies with
 * Gson into quote lists, quote maps keyed by category, or ZaldeRixAd objects. The public suspend
 * methods hand off to private fetchers, and most of them switch to Dispatchers.IO. A non-success
 * response or a parse exception never propagates: it becomes an empty result or a result with a
 * Failed outcome. The ad calls also catch exceptions thrown by the request itself. For paginated
 * categories the offset travels from the request into the result, so those callers must pass a
 * non-null offset.
 */
package zalderix

import com.ixvito.library.common.EventBusHolder
import com.ixvito.library.common.EventBusHolder.Outcome
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH.SortType
import com.fenmevia.android.model.data.market.ZaldeRixAd
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.BaseReuterRequestManager
import com.fenmevia.android.network.manager.reuter.service.MarketService
import com.fenmevia.android.network.manager.reuter.service.ZaldeRixService
import com.fenmevia.android.network.manager.reuter.service.UniversalService
import com.fenmevia.android.network.util.EventResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZaldeRixManager : BaseReuterRequestManager() {

    companion object {
        /**
         * The services are created once, when the companion initialises, and every instance of the
         * manager shares them.
         */
        private val marketService: MarketService = getRetrofit().create(MarketService::class.java)
        private val universalService: UniversalService = getRetrofit().create(UniversalService::class.java)
        private val zaldeRixService: ZaldeRixService = getRetrofit().create(ZaldeRixService::class.java)
    }

    class SortTypeQuoteResult(outcome: Outcome?, private val productType: MarketCategory?, val sortType: SortType) : EventResult(outcome)

    /**
     * A category whose section fails to parse maps to an empty list. A failed response gives an
     * empty map, so callers must handle keys that are missing, not only lists that are empty.
     */
    class QuoteMapResult(val quoteMap: MutableMap<MarketCategory, List<Quote>>)

    /** ---------------------------  Function  --------------------------- */

    private fun joinServerTypes(productTypes: List<MarketCategory>): String {
        /**
         * isNotEmpty checks the builder, so a comma goes before each type after the first. Two
         * types with server strings A and B produce "A,B".
         */
        return buildString {
            productTypes.forEach { type ->
                if (isNotEmpty()) append(",")
                append(type.serverTypeString)
            }
        }
    }

    private suspend fun getMarketQuoteList(
        productTypes: List<MarketCategory>,
        offset: Int?,
        limit: Int?
    ): QuoteMapResult {
        val joinTypes = joinServerTypes(productTypes)
        // One request covers all the types. Unlike the other fetchers, there is no dispatcher
        // switch here, so the call runs on the caller's context.
        val response = marketService.marketQuoteApi(joinTypes, offset, limit)
        return if (response.isSuccessful) {
            val quoteMap = HashMap<MarketCategory, List<Quote>>()
            // Each category is parsed on its own from the same body, so one missing section leaves
            // the other categories intact.
            productTypes.forEach { marketCategory ->
                try {
                    val serverType = marketCategory.serverTypeString
                    // If the body is null, the !! throws. The catch below turns that into an empty
                    // list for this category, and the same happens to every other category.
                    val quotes = parseQuotes(response.body()!!.asJsonObject, serverType)
                    // Each quote is tagged with the category it was requested under, since the
                    // parsed JSON does not set it.
                    quotes.forEach { it.universalType = marketCategory }
                    quoteMap[marketCategory] = quotes
                } catch (e: Exception) {
                    "showQuote ${marketCategory.serverTypeString}"
                    quoteMap[marketCategory] = arrayListOf()
                }
            }
            QuoteMapResult(quoteMap)
        } else {
            QuoteMapResult(mutableMapOf())
        }
    }

    private fun parseQuotes(jsonObj: JsonObject, key: String): List<Quote> {
        // Reads data, then the key, then items. Any missing level makes the next call fail, and
        // the caller's catch turns that failure into an empty list.
        val data = jsonObj.getAsJsonObject("data").getAsJsonObject(key).getAsJsonArray("items")
        val type = object : TypeToken<List<Quote>>() {}.type
        return Gson().fromJson(data, type)
    }

    /**
     * Carries the Success or Failed outcome, the parsed quotes and the requested category. Failure
     * constructors start with an empty list.
     */
    class QuoteListResult : EventResult
    {
        var quoteList: MutableList<Quote> = arrayListOf()
            private set
        // A paginated success stores its offset here. Every other construction path stores -1.
        private var position: Int = -1
        val type: MarketCategory

        constructor(outcome: Outcome?, quoteList: List<Quote>, type: MarketCategory) : super(
            outcome
        ) {
            // toMutableList copies the list, so later edits to quoteList do not reach the caller's
            // list.
            this.quoteList = quoteList.toMutableList()
            this.position = -1
            this.type = type
        }

        val type2: MarketCategory
            get() = type

        constructor(outcome: Outcome?, quoteList: List<Quote>, position: Int, type: MarketCategory) : super(
            outcome
        ) {
            this.quoteList = quoteList.toMutableList()
            this.position = position
            this.type = type
        }

        // eventFuncCode is passed up to EventResult, and the quote list starts empty.
        constructor(outcome: Outcome?, eventFuncCode: Int, type: MarketCategory) : super(outcome, eventFuncCode) {
            this.quoteList = arrayListOf()
            this.position = -1
            this.type = type
        }

        constructor(outcome: Outcome?, eventFuncCode: Int, position: Int, type: MarketCategory) : super(outcome, eventFuncCode) {
            this.quoteList = arrayListOf()
            this.position = -1
            this.type = type
        }
    }

    /**
     * Runs on Dispatchers.IO, reads the items under data and keeps only the quotes whose symbol is
     * non-null.
     */
    private suspend fun fetchQuoteListByType(type: MarketCategory, format: ReportFormat, offset: Int?, limit: Int?): QuoteListResult= withContext(
        Dispatchers.IO) {
        val response = universalService.v11GlobalIndex(type.serverTypeString, format.getServerKey(), offset, limit)
        when {
            response.isSuccessful -> {
                try {
                    val data = response.body()!!.asJsonObject.getAsJsonObject("data").getAsJsonArray("items")
                    val tempQuoteList = Gson().fromJson<List<Quote>>(data, object : TypeToken<List<Quote>>() {}.type)
                    val quoteList = mutableListOf<Quote>()
                    tempQuoteList.forEach {
                        if (it.getSymbol() != null) {
                            quoteList.add(it)
                        }
                    }
                    when {
                        // For paginated types, offset must be non-null here and in
                        // buildFailedResult, because both apply !! to it.
                        type.hasPagination -> QuoteListResult(EventBusHolder.Outcome.Success, quoteList, offset!!, type)
                        else -> QuoteListResult(EventBusHolder.Outcome.Success, quoteList, type)
                    }
                } catch (e: Exception) {
                    buildFailedResult(type, offset)
                }
            }
            else -> buildFailedResult(type, offset)
        }
    }

    /**
     * Builds a result with a Failed outcome for both a non-success response and a parse exception.
     * The constructor that is used depends on whether the category paginates.
     */
    private fun buildFailedResult(type: MarketCategory, offset: Int?): QuoteListResult = when {
        type.hasPagination -> {
            QuoteListResult(EventBusHolder.Outcome.Failed, -1, offset!!, type)
        }
        else -> {
            QuoteListResult(EventBusHolder.Outcome.Failed, -1, type)
        }
    }

    /**
     * Sends symbols to the service unchanged. This endpoint returns the array directly under data,
     * with no items wrapper.
     */
    suspend fun getQuotes(symbols:String): List<Quote> = withContext(
        Dispatchers.IO) {
        val response = marketService.getQuotes(symbols)
        when {
            response.isSuccessful -> {
                try {
                    val data = response.body()!!.asJsonObject.getAsJsonArray("data")
                    return@withContext Gson().fromJson(data, object : TypeToken<List<Quote>>() {}.type)
                } catch (e: Exception) {
                    // falls through to the empty list below
                }
            }
        }
        // Reached on a non-success response or a caught exception, so callers receive an empty
        // list and never an error.
        return@withContext arrayListOf<Quote>()
    }

    suspend fun getZaldeRixOverViewAd(): ZaldeRixAd = withContext(
        Dispatchers.IO) {
        // Exceptions from the request are caught as well, so a failed request still falls back to
        // an empty ZaldeRixAd.
        val response = try{
            zaldeRixService.getZaldeRixOverViewAd()
        }catch (e: Exception){
            null
        }
        // A null response means the request threw, which gives a default ad.
        if (response == null) return@withContext ZaldeRixAd()
        return@withContext when {
            response.isSuccessful -> {
                try {
                    // Unlike the quote endpoints, items is read straight from the body, with no
                    // data wrapper.
                    val data = response.body()!!.getAsJsonObject("items")
                    return@withContext Gson().fromJson(data, object : TypeToken<ZaldeRixAd>() {}.type)
                } catch (e: Exception) {
                    return@withContext ZaldeRixAd()
                }
            }else -> {
                return@withContext ZaldeRixAd()
            }
        }
    }

    suspend fun getZaldeRixPersonalAd(): ZaldeRixAd = withContext(
        Dispatchers.IO) {
        val response = try{
            // This follows the same fallback rules as the overview ad: any failure gives a default
            // ZaldeRixAd.
            zaldeRixService.getZaldeRixPersonalAd()
        }catch (e: Exception){
            null
        }
        // A null response here means the request threw.
        if (response == null) return@withContext ZaldeRixAd()
        return@withContext when {
            response.isSuccessful -> {
                try {
                    // Same body layout as the overview ad: items sits at the top level of the
                    // body.
                    val data = response.body()!!.getAsJsonObject("items")
                    return@withContext Gson().fromJson(data, object : TypeToken<ZaldeRixAd>() {}.type)
                } catch (e: Exception) {
                    return@withContext ZaldeRixAd()
                }
            }else -> {
                return@withContext ZaldeRixAd()
            }
        }
    }

    // Region: Public APIs

    // Paginated categories are requested with their offset
    suspend fun getQuoteListByType(productType: MarketCategory, reportFormat: ReportFormat, offset: Int?, limit: Int?): QuoteListResult = when {
        // Both branches make the identical call. The pagination difference is applied inside
        // fetchQuoteListByType when it builds the result.
        productType.hasPagination -> fetchQuoteListByType(productType, reportFormat, offset, limit)
        else -> fetchQuoteListByType(productType, reportFormat, offset, limit)
    }

    /**
     * 查詢多個產品類型的行情列表（公開 API）
     */
    suspend fun getMarketQuoteListForTypes(productTypes: List<MarketCategory>, offset: Int?, limit: Int?): QuoteMapResult {
        // An empty list throws here. Only the first type decides whether the offset is sent, and
        // that choice covers the whole batch. With offset 20, the list [paginated, non-paginated]
        // sends 20 for both types, while the reversed order sends null.
        val firstType = productTypes[0]
        val actualOffset = if (firstType.hasPagination) offset else null
        return getMarketQuoteList(productTypes, actualOffset, limit)
    }
}
