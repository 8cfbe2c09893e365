/*
 * Shows SearchQuoteResult rows, and binds each holder with its result, the groupId given at
 * construction and the portfolio listener. setResults replaces the list, addResults appends to it,
 * and both ignore null. clearResults(false) empties the list without notifying, so the view stays
 * stale until a later notify.
 */
package app.search.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.TrackingListener
import com.fenmevia.android.fragment.search.widget.quote.SearchResultVH
import com.fenmevia.android.model.data.search.SearchQuoteResult
import java.util.ArrayList

class SearchResultAdapter(
	private val context: Context,
	private val groupId: String) : RecyclerView.Adapter<SearchResultVH>() {

	/**
	 * Null until setUpdatePortfolioListener is called, so rows bound before that receive null.
	 */
	private var updatePortfolioListener: TrackingListener? = null
	private val resultList = ArrayList<SearchQuoteResult>()

	fun setResults(list: ArrayList<SearchQuoteResult>?) {
		if (list != null) {
			resultList.clear()
			resultList.addAll(list)
			notifyDataSetChanged()
		}
	}

	fun addResults(list: ArrayList<SearchQuoteResult>?) {
		if (list != null) {
			resultList.addAll(list)
			notifyDataSetChanged()
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultVH {
		// Uses the constructor's context rather than the parent's.
		val view = LayoutInflater.from(context).inflate(com.fenmevia.android.R.layout.widget_vh_search_result_list_item,
			parent,
			false)

		return SearchResultVH(view)
	}

	override fun onBindViewHolder(holder: SearchResultVH, position: Int) {
		val searchResult = resultList[position]
		holder.bindData(searchResult, groupId, updatePortfolioListener)
	}

	override fun getItemCount(): Int {
		return resultList.size
	}

	fun clearResults(notify: Boolean) {
		resultList.clear()
		if (notify) {
			notifyDataSetChanged()
		}
	}

	fun setUpdatePortfolioListener(onClickUpdatePortfolioListener: TrackingListener) {
		this.updatePortfolioListener = onClickUpdatePortfolioListener
	}
}
