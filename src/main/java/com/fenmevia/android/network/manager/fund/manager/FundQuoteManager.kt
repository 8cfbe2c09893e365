/*
 * Fetches theme-fund quotes on the IO dispatcher and parses data.items from the JSON body into
 * Quote objects. Any failure, whether thrown, non-successful or malformed, yields an empty list.
 * Callers therefore cannot tell an error apart from an empty page.
 */
package com.fenmevia.android.network.manager.fund.manager

import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.fund.service.FundService
import com.fenmevia.android.network.manager.reuter.manager.BaseReuterRequestManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FundQuoteManager : BaseReuterRequestManager() {
    /**
     * The service is created once per manager, from the inherited getRetrofit() client.
     */
    private var fundService: FundService = getRetrofit().create(FundService::class.java)

    suspend fun getMainThemeFund(
        universalType: MarketCategory,
        column: ReportFormat,
        page: Int,
        limit: Int
    ): List<Quote> =
        withContext(Dispatchers.IO) {
            // A thrown request error becomes null, so the when below returns an empty list.
            val response = try {
                fundService.getLorbeRexQuotes(universalType.serverTypeString, column.serverKey, page, limit)
            } catch (e: Exception) {
                null
            }

            when {
                response == null -> arrayListOf()
                // The parse reads body → "data" object → "items" array. The TypeToken keeps the
                // List<Quote> element type, which erasure would otherwise lose.
                response.isSuccessful -> try {
                    Gson().fromJson<List<Quote>>(
                        response.body()!!
                            .asJsonObject.getAsJsonObject("data")
                            .getAsJsonArray("items"),
                        object : TypeToken<List<Quote>>() {}.type
                    )
                } catch (e: Exception) {
                    // Also catches a null body from the !! operator and a missing data or items
                    // key.
                    arrayListOf()
                }
                else -> arrayListOf()
            }
        }
}
