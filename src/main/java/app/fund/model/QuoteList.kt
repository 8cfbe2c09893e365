/*
 * Holds a mutable quote list; the two-argument constructor keeps the caller's list itself and
 * stamps logLabelHeader on every quote in it.
 */
package app.fund.model

import com.fenmevia.android.model.data.quote.Quote

class QuoteList {
    var quoteList = mutableListOf<Quote>()

    constructor() {}

    constructor(quoteList: MutableList<Quote>, logLabelHeader: String) {
        this.quoteList = quoteList
        for (quote in quoteList) {
            quote.logLabelHeader = logLabelHeader
        }
    }
}
