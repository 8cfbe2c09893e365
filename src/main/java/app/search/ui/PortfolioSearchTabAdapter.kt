/*
 * Builds the pages of a tabbed search pager, one per FilterTab constant, and each page is a
 * fragment whose arguments hold the group id under "extra.key.group.id". init fills tabOrder and
 * the inherited fragments list together, so index i in both refers to the same tab. createFragment
 * later builds a new fragment for a position and overwrites that slot in fragments. getTabView,
 * getTabTitle and getTab all read tabOrder by position.
 */
package app.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import pager.FragmentPagerAdapterBase
import app.base.TitleBarFragment
import app.quote.search.FundSearchQuoteFragment
import app.quote.search.GlobalSearchFragment
import app.quote.search.GlobalSearchQuoteFragment
import app.quote.search.TaiwanSearchFragment
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import java.util.LinkedList

internal class PortfolioSearchTabAdapter(fa: FragmentActivity, private val groupId: String) : FragmentPagerAdapterBase(fa) {

	/**
	 * Each constant pairs the fragment class to instantiate with the string resource for its
	 * title. Declaration order is tab order, because init walks values() in order.
	 */
	enum class FilterTab(val tabClass: Class<out TitleBarFragment>, @SuppressWarnings("FieldNameHungarianNotation") private var titleStringRes: Int) {
		SEARCH_ALL(GlobalSearchQuoteFragment::class.java, com.fenmevia.android.R.string.portfolio_filter_all), //全部
		SEARCH_TW_STOCK(TaiwanSearchFragment::class.java, com.fenmevia.android.R.string.portfolio_filter_tw_stock), //台股
		SEARCH_US_STOCK(GlobalSearchFragment::class.java, com.fenmevia.android.R.string.portfolio_filter_us_stock), //美股
		SEARCH_FUND(FundSearchQuoteFragment::class.java, com.fenmevia.android.R.string.portfolio_filter_fund),  /*基金*/;

		/**
		 * The string is looked up again on every read, so nothing is cached.
		 */
		val title: String
			get() = MainApplication.getResourceString(titleStringRes)
	}

	/**
	 * Holds only the tabs whose fragment could be built in init. If a class fails to instantiate,
	 * its tab is left out and every later tab moves down one position.
	 */
	private val tabOrder = LinkedList<FilterTab>()

	init {

		for (tab in FilterTab.values()) {
			try {
				// Reflective no-arg construction throws if the class is abstract or has no
				// accessible no-arg constructor.
				val titleBarFragment = tab.tabClass.newInstance()
				val bundle = Bundle()
				bundle.putString("extra.key.group.id", groupId)
				titleBarFragment.setArguments(bundle)

				// Added only after construction succeeds, so tabOrder and fragments stay the same
				// length and aligned.
				tabOrder.add(tab)
				fragments.add(titleBarFragment)

			} catch (e: IllegalAccessException) {
				e.printStackTrace()
			} catch (e: InstantiationException) {
				e.printStackTrace()
			}

		}
	}

	override fun getItemCount(): Int {
		return tabOrder.size
	}

	/**
	 * An out-of-range position throws from tabOrder, which is not caught here.
	 */
	override fun createFragment(position: Int): TitleBarFragment {
		try {
			val filterTab = tabOrder[position]
			val fragment = filterTab.tabClass.newInstance()
			val bundle = Bundle()
			bundle.putString("extra.key.group.id", groupId)
			fragment.setArguments(bundle)
			fragments[position] = fragment
			return fragment
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
		} catch (e: InstantiationException) {
			e.printStackTrace()
		}

		// Reached only when reflection fails. This fragment has no group id argument and is not
		// stored in fragments.
		return GlobalSearchQuoteFragment()
	}

	/**
	 * Inflated with a null parent. For a position outside the tab range, the bare layout comes
	 * back with no title or colour set.
	 */
	fun getTabView(position: Int): View {
		val context = MainApplication.getAppContext()
		val tabItem = LayoutInflater.from(context).inflate(R.layout.widget_tab_item_text_only, null)

		if (tabOrder.size > position && position >= 0) {
			val tab = tabOrder[position]
			val title = tabItem.findViewById<View>(R.id.tab_item_text) as TextView
			title.text = tab.title

			val text = tabItem.findViewById<View>(R.id.tab_item_text) as TextView
			text.setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color))
		}
		return tabItem
	}

	/**
	 * Returns the literal "Title" for out-of-range positions; with four tabs, position 4 or -1
	 * gives "Title".
	 */
	fun getTabTitle(position: Int): CharSequence {
		return if (tabOrder.size > position && position >= 0) {
			tabOrder[position].title
		} else {
			"Title"
		}
	}

	/**
	 * Not range-checked, unlike getTabTitle, so a bad position throws.
	 */
	fun getTab(position: Int): FilterTab {
		return tabOrder[position]
	}
}
