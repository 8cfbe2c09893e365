/*
 * Builds the pages of the search result pager, one per Tab2 constant, and unlike the portfolio
 * adapter it passes no arguments to them. init creates one instance per constant and records the
 * tab and its fragment at the same index of tabOrder and the inherited fragments list. A constant
 * whose class fails reflective construction is skipped, which shifts the positions after it.
 * createFragment builds another fresh instance and replaces the slot at its position. The title
 * and view helpers read tabOrder.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import pager.FragmentPagerAdapterBase
import app.base.TitleBarFragment
import app.search.SearchAllResultDriverFragment
import app.search.SearchAllResultFragment
import app.search.SearchNewsFragment
import app.search.SearchQuoteFragment
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import java.util.LinkedList

internal class SearchQuoteTabAdapter(fa: FragmentActivity) : FragmentPagerAdapterBase(fa) {

	enum class Tab2(val tabClass: Class<out TitleBarFragment>, @SuppressWarnings("FieldNameHungarianNotation") private var titleStringRes: Int) {

		SEARCH_ALL(SearchAllResultFragment::class.java, com.fenmevia.android.R.string.search_auto_complete_all_title), //全部
		SEARCH_QUOTE(SearchQuoteFragment::class.java, com.fenmevia.android.R.string.search_auto_complete_quote_title), //商品
		SEARCH_NEWS(SearchNewsFragment::class.java, com.fenmevia.android.R.string.search_auto_complete_news_title), //新聞
		/**
		 * Declaration order is tab order, because init iterates values().
		 */
		SEARCH_DRIVER(SearchAllResultDriverFragment::class.java, com.fenmevia.android.R.string.search_all_result_driver_title);

		val title: String
			get() = MainApplication.getResourceString(titleStringRes)
	}

	private val tabOrder = LinkedList<Tab2>()

	init {

		for (tab in Tab2.values()) {
			try {
				val titleBarFragment = tab.tabClass.newInstance()

				tabOrder.add(tab)
				// Added only after construction succeeds, so both lists keep matching indices.
				fragments.add(titleBarFragment)
			} catch (e: IllegalAccessException) {
				e.printStackTrace()
			} catch (e: InstantiationException) {
				e.printStackTrace()
			}

		}
	}

	/**
	 * Counts only the tabs built in init, so a skipped tab does not appear.
	 */
	override fun getItemCount(): Int {
		return tabOrder.size
	}

	/**
	 * An out-of-range position throws from tabOrder and is not caught.
	 */
	override fun createFragment(position: Int): TitleBarFragment {
		try {
			val chartType = tabOrder[position]
			val fragment = chartType.tabClass.newInstance()
			fragments[position] = fragment
			return fragment
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
		} catch (e: InstantiationException) {
			e.printStackTrace()
		}

		// Returned only when reflection fails, and it is not stored in fragments.
		return SearchAllResultFragment()
	}

	fun getTabView(position: Int): View {
		val context = MainApplication.getAppContext()
		val tabItem = LayoutInflater.from(context).inflate(com.fenmevia.android.R.layout.widget_tab_item_text_only, null)

		// Out-of-range positions get the inflated layout with no text or colour set.
		if (tabOrder.size > position && position >= 0) {
			val tab = tabOrder[position]
			val title = tabItem.findViewById<View>(com.fenmevia.android.R.id.tab_item_text) as TextView
			title.text = tab.title

			val text = tabItem.findViewById<View>(com.fenmevia.android.R.id.tab_item_text) as TextView
			text.setTextColor(AppUtils.getColorStateList(com.fenmevia.android.R.color.selector_tab_text_color))
		}
		return tabItem
	}

	fun getTabTitle(position: Int): CharSequence {
		// Returns the literal "Title" for any position outside 0 to size-1.
		return if (tabOrder.size > position && position >= 0) {
			tabOrder[position].title
		} else {
			"Title"
		}
	}

	/**
	 * Not range-checked, so a bad position throws.
	 */
	fun getTab(position: Int): Tab2 {
		return tabOrder[position]
	}
}
