/*
 * Loads quotes for the given symbol ids on the IO dispatcher and stores them in QuoteCache. It
 * returns true only after a successful response was cached.
 */
package com.fenmevia.android.network.manager.reuter.manager

import app.data.cache.QuoteCache
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.service.QuoteService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuoteManagerCoroutine : BaseReuterRequestManager() {

    private val quoteService: QuoteService = getRetrofit().create(QuoteService::class.java)

    /**
     * get quote
     *
     * @param symbolIds        symbolIds
     */
    suspend fun getQuotes(symbolIds: String?) = withContext(Dispatchers.IO) {
        // A thrown request exception is mapped to null and then to false.
        val response = try { quoteService.getQuotesCoroutine(symbolIds) } catch (e: Exception) { null }
        if (response == null) {
            return@withContext false
        }
        return@withContext if (response.isSuccessful) {
            // Parsing sits outside the try, so a null body or a missing "data" array throws to the
            // caller rather than returning false.
            val response = response.body()!!.asJsonObject.getAsJsonArray("data")
            val type = object : TypeToken<List<Quote>>() {}.type
            val quoteList = Gson().fromJson<List<Quote>>(response, type)
            QuoteCache.getInstance().putQuotes(ArrayList(quoteList))
            true
        } else {
            false
        }
    }
}
