package app.market.model

import com.fenmevia.android.model.data.quote.Quote

/**
 * One row holding a list of quotes (the index zone of US stocks).
 */
class QuoteListHolder(val quotes: MutableList<Quote>)
