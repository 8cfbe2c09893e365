/*
 * Shows a mixed list of search results, where items can be plain strings, separators or other data
 * objects. getItemViewType asks SearchAllItemType for a display type, based on the item and the
 * expanded flag, and passes on its ordinal. onCreateViewHolder turns that ordinal back into the
 * type and reflectively builds the view holder class it names. In binding, a String item in a
 * SearchRecentKeywordVH gets a remove callback that deletes the keyword both from the stored
 * recent list and from this list. setResults, addResults and clear each end in a full data-set
 * refresh.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.common.constant.AppInfo
import com.fenmevia.android.fragment.search.widget.all.BaseSearchResultVH
import com.fenmevia.android.fragment.search.widget.all.SearchRecentKeywordVH
import com.fenmevia.android.fragment.search.widget.all.SearchResultQuoteSeparatorVH
import com.fenmevia.android.model.data.search.SearchQuoteSeparator
import com.fenmevia.android.model.data.search.SearchSeparator
import com.fenmevia.android.model.type.SearchAllItemType
import java.util.ArrayList

class SearchAllAdapter
constructor(
	private val expanded: Boolean = false) : RecyclerView.Adapter<BaseSearchResultVH>() {

	// Typed Any so that strings, separators and results share one list, and each item is
	// classified when its type is needed.
	private val resultList = ArrayList<Any>()
	private var itemClickListener: OnItemClickListener? = null

	@SuppressWarnings("unchecked")
	override fun onBindViewHolder(holder: BaseSearchResultVH, position: Int) {
		val data = resultList[position]
		holder.bindData(data)

		when {
			data is String && holder is SearchRecentKeywordVH -> //for "Recent Search Keywords"
				holder.setOnClickRemoveListener { v -> this.removeRecentSearchKeyword(data, this, position, v) }
			data is SearchQuoteSeparator && holder is SearchResultQuoteSeparatorVH ->
				holder.setOnItemClickListener(itemClickListener)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSearchResultVH {
		val inflater = LayoutInflater.from(parent.context)

		val viewTypeItem = SearchAllItemType.getDisplayType(viewType)
		val view = inflater.inflate(viewTypeItem.layoutId, parent, false)
		val viewClass = viewTypeItem.viewHolderClass
		// Each holder class must declare a constructor taking a single View, or reflection throws.
		return viewClass.cast(viewClass.getDeclaredConstructor(View::class.java).newInstance(view))!!
	}

	// A null list is ignored and the current results stay, while an empty list clears them.
	fun setResults(list: ArrayList<Any>?) {
		if (list != null) {
			resultList.clear()
			resultList.addAll(list)
			notifyDataSetChanged()
		}
	}

	fun addResults(list: ArrayList<Any>?) {
		if (list != null) {
			resultList.addAll(list)
			notifyDataSetChanged()
		}
	}

	fun clear() {
		resultList.clear()
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return resultList.size
	}

	override fun getItemViewType(position: Int): Int {
		// The ordinal must map back to the same entry through getDisplayType(viewType) in
		// onCreateViewHolder.
		return SearchAllItemType.getDisplayType(resultList[position], expanded).ordinal
	}

	// Reads the persisted keywords, removes the keyword from both lists, and writes the list back.
	// When no stored keywords remain, the item just above also goes; for example, removing the
	// only keyword at position 1 then removes index 0.
	private fun removeRecentSearchKeyword(keyword: String, adapter: SearchAllAdapter, position: Int, v: View) {
		val packageName = AppInfo.packageName
		val searchKeywordList = PreferenceStore.getInstance().getStringList("USER_RECENT_SEARCH_KEYWORDS", packageName, ArrayList())
		searchKeywordList.remove(keyword)
		adapter.resultList.remove(keyword)
		if (searchKeywordList.isEmpty() && position > 0) {
			adapter.resultList.removeAt(position - 1)
		}
		adapter.notifyDataSetChanged()
		PreferenceStore.getInstance().putStringList("USER_RECENT_SEARCH_KEYWORDS", packageName, searchKeywordList)
	}

	fun removeSeparator(separatorData: SearchSeparator) {
		resultList.remove(separatorData)
		//remove all keyword entries
		for (i in resultList.size - 1 downTo 0) {
			if (resultList[i] is String) {
				resultList.removeAt(i)
			}
		}
		notifyDataSetChanged()
	}
}
