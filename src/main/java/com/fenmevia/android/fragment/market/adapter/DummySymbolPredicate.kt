/*
 * Predicate that is true only for Quote items whose symbol contains the text dummy; any other item
 * type gives false.
 */
package com.fenmevia.android.fragment.market.adapter

import com.fenmevia.android.model.data.quote.Quote

/**
 * Matches placeholder quotes.
 */
internal object DummySymbolPredicate : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return if (it is Quote) {
            // A Quote with a null symbol throws NullPointerException here.
            it.getSymbol()!!.contains("dummy")
        } else {
            false
        }
    }
}
