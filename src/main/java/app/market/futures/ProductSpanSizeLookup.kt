/*
 * Sizes each grid cell by asking MarketAdapter for the span of the item's view type, so an adapter
 * must be attached whenever spans are queried.
 */
package app.market.futures

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.market.adapter.MarketAdapter

class ProductSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val itemType = recyclerView.adapter!!.getItemViewType(position)
        return MarketAdapter.getSpanCountForType(itemType)
    }
}
