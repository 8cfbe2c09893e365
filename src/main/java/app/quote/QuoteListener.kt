/*
 * Declares a callback that receives a quote, which may be null.
 */
package app.quote

import com.fenmevia.android.model.data.quote.Quote

interface QuoteListener {
    fun onQuote(quote: Quote?)
}
