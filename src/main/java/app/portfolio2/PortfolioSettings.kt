/*
 * Stores lists of Quote as Gson JSON in PreferenceStore under the "PortfolioSetting" group, one
 * entry per caller-supplied key, through the single companion instance. saveQuotes trims a list
 * before persist writes it, and loadQuotes reads it back as null when nothing usable is stored.
 */
package app.portfolio2

import app.market.futures.TabPortfolioFragment
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.model.data.quote.Quote
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class PortfolioSettings private constructor() {
    companion object {
        private val TAG = PortfolioSettings::class.java.simpleName

        private val defaultQuotes: List<MarketCategory> = TabPortfolioFragment.getAllProductTypes()

        fun getSelectableQuotes(): List<MarketCategory> {
            // Drops the first and last categories, so five categories yield indices one to three;
            // fewer than two makes subList throw.
            return defaultQuotes.subList(1, defaultQuotes.size - 1)
        }


        var instance = PortfolioSettings()
            private set
    }

    /**
     * The subclass keeps the generic ArrayList<Quote> type at runtime, so Gson can rebuild typed
     * Quote elements.
     */
    class QuoteListTypeToken : TypeToken<ArrayList<Quote>>()

    init {
        PreferenceStore.getInstance().getString("PortfolioSetting", getSelectableQuotes()[0].serverTypeString, "")

    }

    private fun persist(saveKey: String, quotes: List<Quote>) {
        val json = Gson().toJson(quotes)

        "Saved portfolio setting : $json"
        PreferenceStore.getInstance().putString("PortfolioSetting", saveKey, json)
    }

    fun loadQuotes(saveKey: String): List<Quote>? {
        val p=PreferenceStore.getInstance()
        val json = p.getString("PortfolioSetting", saveKey, "")
        // An empty string is the default for a missing key, so an absent entry returns null.
        if (json == "") { return null }

        return try {
            Gson().fromJson<List<Quote>>(json, QuoteListTypeToken().type)
        } catch (e: Exception) {
            // Malformed JSON is treated the same as no saved list.
            null
        }

    }

    fun saveQuotes(saveKey: String, quoteList: List<Quote>) {
        // The index test comes before the enabled test, so only positions zero to five count:
        // eight quotes with position two disabled save five.
        val customized = quoteList.filterIndexed { i, q -> i <= 5 && q.isEnable }
        persist(saveKey, customized)
    }
}
