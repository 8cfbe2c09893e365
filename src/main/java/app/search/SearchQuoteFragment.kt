/*
 * Shows quote search results with a dropdown filter by market type. onMainViewCreated binds the
 * filter header and makes it visible. Clicking the header logs an analytics event and opens a
 * popup of types, and picking one updates the header text and selectedType and reruns the search
 * from page 1. searchPage sends the keyword, the selected type's product categories and the search
 * source, and onEvent applies a reply only if its source and keyword still match.
 */
package app.search

import analytics.AnalyticsAction
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.quote.ext.dpToPx
import app.base.TitleBarFragment
import app.search.ui.SearchQuoteFilterAdapter
import app.util.PopupUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.network.manager.ess.manager.SearchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchQuoteFragment : BaseSearchFragment() {
    /**
     * These views are set in onMainViewCreated, and the popup handlers read them, so those
     * handlers must not run before the view exists.
     */
    private lateinit var filterContainer: View
    private lateinit var filterTitleView: AppCompatTextView
    private lateinit var filterIconView: AppCompatTextView

    /**
     * Each click builds a new popup and stores it here, and item selection dismisses whichever
     * popup is stored.
     */
    private var filterPopup: PopupWindow? = null
    /**
     * Starts at ALL, so searches cover every category in ALL until the user picks a filter.
     */
    private var selectedType = SearchQuoteType.ALL

    private fun onFilterClicked(view: View) {
        MainApplication.app.logEvent(
            AnalyticsAction.NAVIGATION_CLICK,
            "搜尋_行情篩選"
        )
        showFilterPopup()
    }

    private fun showFilterPopup() {
        try {
            val context = requireContext()

            // The arrow stays flipped while the popup is open, and onPopupDismissed turns it back
            // to 0.
            filterIconView.rotation = 180f

            val view = LayoutInflater.from(context).inflate(R.layout.widget_popup_window, null)
            val filterList = view.findViewById<RecyclerView>(R.id.drop_down_popup_window).apply {
                layoutManager = LinearLayoutManager(context)

                val filterAdapter = SearchQuoteFilterAdapter().apply {
                    setItemClickListener { view, item -> onFilterItemSelected(view, item) }
                    setSelectedFilter(selectedType)
                }

                adapter = filterAdapter
            }

            filterPopup = PopupWindow(filterContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                contentView = view
            }
            // The list is measured with unbounded specs so the popup width can be set to the
            // list's natural width.
            filterList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            filterPopup?.width = filterList.measuredWidth
            filterPopup?.isOutsideTouchable = true
            filterPopup?.setOnDismissListener { onPopupDismissed() }

            // Centres the popup under the header: a 300 px container with a 200 px popup gives
            // (300 - 200) / 2 = 50, and a wider popup gives a negative offset.
            val offsetX = (filterContainer.width - (filterPopup?.width ?: 0)) / 2
            filterPopup?.showAsDropDown(filterContainer, offsetX, 2.dpToPx().toInt(), Gravity.CENTER)
            PopupUtils.fixPosition(filterPopup)

        } catch (e: Exception){
            e.printStackTrace()
        }

    }

    private fun onFilterItemSelected(view: View, item: Any?) {
        // Items that are not a SearchQuoteType are ignored, and the popup stays open.
        if (item is SearchQuoteType) {
            filterTitleView.text = MainApplication.getString(item.displayStringRes)
            selectedType = item
            searchPage(1)
            filterPopup?.dismiss()
        }
    }

    private fun onPopupDismissed() {
        filterIconView.rotation = 0f
    }

    override fun searchPage(page: Int) {
        MainApplication.app.essServiceCenter.searchManager.searchQuote(getKeyword(), selectedType.categoryTypes, page, TitleBarFragment.searchFrom)
    }

    override fun onMainViewCreated(view: View) {
        super.onMainViewCreated(view)
        filterContainer = view.findViewById(R.id.search_quote_filter_container)
        filterContainer.visibility = View.VISIBLE

        filterTitleView = view.findViewById(R.id.search_quote_filter_type)
        filterTitleView.text = MainApplication.getString(selectedType.displayStringRes)

        filterIconView = view.findViewById(R.id.search_quote_filter_icon)
        filterContainer.setOnClickListener { v -> onFilterClicked(v) }
    }

    @Suppress("unused")
    fun onEvent(e: SearchManager.EventGetSearchQuote) {
        finishRefresh()
        if (e.isSuccess) {
            if(TitleBarFragment.searchFrom != e.from || getKeyword() != e.queryString){
                return
            }
            setKeyword(e.queryString)
            setSearching(true)

            val quoteList = arrayListOf<Any>().apply {
                addAll(e.quoteResult)
            }
            CoroutineScope(Dispatchers.Main).launch {
                hideEmptyPage()
                // On the page equal to pageSize, an empty result shows the empty page with 38 dp
                // of bottom padding and the list is replaced; other pages append.
                if (e.page == pageSize) {
                    if (e.quoteResult.isEmpty()) {
                        showEmptyIfNoResult()
                        emptyPage?.setPaddingRelative(0, 0, 0, 38.dpToPx().toInt())
                    } else {
                        hideEmptyPage()
                    }
                    searchAdapter?.setResults(quoteList)
                } else {
                    searchAdapter?.addResults(quoteList)
                }
            }
        } else {
            showEmptyIfNoResult()
        }
    }
}
