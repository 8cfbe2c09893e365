/*
 * Predicate that is true only for Quote items whose symbol contains both the text dummy and the
 * component's usType.
 */
package com.fenmevia.android.fragment.market.adapter

import com.fenmevia.android.model.data.quote.Quote

/**
 * Matches placeholder quotes that belong to the component's symbol.
 */
internal class DummySymbolMatcher(private val component: UsStockAdapter.UsStockComponent) : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return if (it is Quote) {
            // Both checks are case-sensitive substring tests, and a Quote with a null symbol
            // throws NullPointerException.
            it.getSymbol()!!.contains("dummy") && it.getSymbol()!!.contains(component.usType)
        } else {
            false
        }
    }
}
