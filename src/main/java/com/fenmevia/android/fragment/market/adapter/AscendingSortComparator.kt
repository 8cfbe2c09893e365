/*
 * Orders Quote items in ascending order of the value picked by sortColumn; SYMBOL_NAME sorts by
 * close price, the same as TRADE.
 */
package com.fenmevia.android.fragment.market.adapter

import com.fenmevia.android.fragment.market.adapter.UsStockAdapter.SortColumn
import com.fenmevia.android.model.data.quote.Quote

class AscendingSortComparator<T>(private val sortColumn: SortColumn) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast to Quote, so any other element type throws ClassCastException.
        val p1 = ((o1 as Quote).let {
            when (sortColumn) {
                SortColumn.CHANGE_PERCENT -> it.getChangePercent()
                SortColumn.CHANGE -> it.getChange()
                SortColumn.SYMBOL_NAME, SortColumn.TRADE -> it.getClose()
            }
        })

        val p2 = ((o2 as Quote).let {
            when (sortColumn) {
                SortColumn.CHANGE_PERCENT -> it.getChangePercent()
                SortColumn.CHANGE -> it.getChange()
                SortColumn.SYMBOL_NAME, SortColumn.TRADE -> it.getClose()
            }
        })
        // compareValues puts null before any value, so quotes without the chosen value sort first;
        // for example, null against 1.5 gives a negative result.
        return compareValues(p1, p2)
    }
}
