/*
 * Gives each grid item the span width that MarketAdapter maps to its view type. The RecyclerView
 * must already have an adapter.
 */
package app.market.futures

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.market.adapter.MarketAdapter

class ForexSpanSizeLookup(private val view: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = view.adapter!!
        return MarketAdapter.getSpanCountForType(adapter.getItemViewType(position))
    }
}
