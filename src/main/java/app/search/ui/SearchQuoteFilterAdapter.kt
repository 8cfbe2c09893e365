/*
 * Lists every SearchQuoteType as a filter row and marks the selected one by comparing
 * displayStringRes, not the enum itself. setSelectedFilter must be called before the first bind,
 * because onBindViewHolder dereferences selectedFilter with !!. Neither setter triggers a refresh,
 * so the caller has to notify after changing them.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import app.search.SearchQuoteType
import com.fenmevia.android.fragment.search.adapter.SimpleSearchQuoteFilterVH

class SearchQuoteFilterAdapter : RecyclerView.Adapter<SimpleSearchQuoteFilterVH>() {

	/**
	 * The values() order is the row order.
	 */
	private val filters: Array<SearchQuoteType> = SearchQuoteType.values()

	private var itemClickListener: OnItemClickListener? = null
	private var selectedFilter: SearchQuoteType? = null


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleSearchQuoteFilterVH {
		val view = LayoutInflater.from(parent.context)
			.inflate(com.fenmevia.android.R.layout.widget_vh_search_quote_filter_item, null)
		return SimpleSearchQuoteFilterVH(view)
	}

	override fun onBindViewHolder(holder: SimpleSearchQuoteFilterVH, position: Int) {
		val searchQuoteType = filters[position]
		val isFilterSelected = searchQuoteType.displayStringRes == selectedFilter!!.displayStringRes
		holder.bindData(searchQuoteType, itemClickListener, isFilterSelected)
	}

	override fun getItemCount(): Int {
		return filters.size
	}

	fun setItemClickListener(listener: OnItemClickListener) {
		this.itemClickListener = listener
	}

	fun setSelectedFilter(o: SearchQuoteType) {
		this.selectedFilter = o
	}
}
