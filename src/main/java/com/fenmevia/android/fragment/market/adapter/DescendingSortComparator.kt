/*
 * Orders Quote items in descending order of the value picked by sortColumn, with SYMBOL_NAME again
 * sorting by close price.
 */
package com.fenmevia.android.fragment.market.adapter

import com.fenmevia.android.fragment.market.adapter.UsStockAdapter.SortColumn
import com.fenmevia.android.model.data.quote.Quote

class DescendingSortComparator<T>(private val sortColumn: SortColumn) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // o2's value goes into p1 and o1's into p2, which reverses the order without negating a
        // result.
        val p1 = ((o2 as Quote).let {
            when (sortColumn) {
                SortColumn.CHANGE_PERCENT -> it.getChangePercent()
                SortColumn.CHANGE -> it.getChange()
                SortColumn.SYMBOL_NAME, SortColumn.TRADE -> it.getClose()
            }
        })
        val p2 = ((o1 as Quote).let {
            when (sortColumn) {
                SortColumn.CHANGE_PERCENT -> it.getChangePercent()
                SortColumn.CHANGE -> it.getChange()
                SortColumn.SYMBOL_NAME, SortColumn.TRADE -> it.getClose()
            }
        })

        // With the operands swapped, nulls sort last; o1 at 2.0 and o2 at 1.0 give
        // compareValues(1.0, 2.0) < 0, so o1 comes first.
        return compareValues(p1, p2)
    }
}
