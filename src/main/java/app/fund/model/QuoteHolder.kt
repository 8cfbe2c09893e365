/*
 * Wraps a single Quote in a reassignable property so it has its own type.
 */
package app.fund.model

import com.fenmevia.android.model.data.quote.Quote

class QuoteHolder(var quote: Quote)
