/*
 * Renders the quote-category header row in search results and lets the user switch category
 * through a drop-down list. bindData shows the selected category's name, stores it in
 * tempFilterType and wires a tap on the container to showPopupWindow. That method builds a new
 * PopupWindow on each open, marks the stored category in the list and passes a picked category to
 * the listener set through setOnItemClickListener. The arrow icon is turned upside down while the
 * popup is open and turned back by the dismiss listener.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import app.quote.ext.dpToPx
import app.search.SearchQuoteType
import app.search.ui.SearchQuoteFilterAdapter
import app.util.PopupUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.search.SearchQuoteSeparator

class SearchResultQuoteSeparatorVH(itemView: View) : BaseSearchResultVH(itemView) {

    /**
     * Holds the most recently shown popup so the item click handler can dismiss it; it is replaced
     * every time the list opens.
     */
    private var popupWindow: PopupWindow? = null

    private var searchQuoteFilterContainer: View = itemView.findViewById(R.id.search_quote_filter_container)
    private var searchQuoteFilterTitleTv: AppCompatTextView = itemView.findViewById(R.id.search_quote_filter_type)
    private var searchQuoteFilterIv: AppCompatTextView = itemView.findViewById(R.id.search_quote_filter_icon)
    /**
     * Category marked as selected when the list opens; it starts as ALL and is set only in
     * bindData.
     */
    private var tempFilterType = SearchQuoteType.ALL

    private var onItemClickListener: OnItemClickListener? = null

    @SuppressLint("InflateParams")
    private fun showPopupWindow() {
        searchQuoteFilterIv.rotation = 180F
        // Inflated with no parent, which is why the lint warning is suppressed; the root's own
        // layout params are not applied.
        val popupWindowView = LayoutInflater.from(itemView.context).inflate(R.layout.widget_popup_window, null)
        val recyclerView: RecyclerView = popupWindowView.findViewById(R.id.drop_down_popup_window)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        val adapter = SearchQuoteFilterAdapter()
        adapter.setItemClickListener { view, item ->
            if (item !is SearchQuoteType) return@setItemClickListener
            searchQuoteFilterTitleTv.text = MainApplication.getString(item.displayStringRes)
            // The listener receives the popup's root view, not the tapped row, together with the
            // chosen category.
            onItemClickListener?.onItemClick(popupWindowView, item)
            popupWindow?.dismiss()
        }

        adapter.setSelectedFilter(tempFilterType)
        recyclerView.adapter = adapter

        // The fourth argument makes the popup focusable, so it takes touch and back-key events
        // while shown.
        popupWindow = PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            contentView = popupWindowView
            val maxWidth = 0
            // A measure spec of 0 is UNSPECIFIED mode, so the list reports its natural width,
            // which then becomes the popup width.
            recyclerView.measure(maxWidth, maxWidth)
            width = recyclerView.measuredWidth
            isOutsideTouchable = true
            setOnDismissListener {
                searchQuoteFilterIv.rotation = 0F
            }
            // Centres the popup under the container, and the next line places it 2dp below. For
            // example, a 300px container and a 200px list give an offset of 50px, and a list wider
            // than the container gives a negative offset.
            val offsetX = (searchQuoteFilterContainer.width - (width ?: maxWidth)) / 2
            showAsDropDown(searchQuoteFilterContainer, offsetX, 2.dpToPx().toInt(), Gravity.CENTER)
        }

        // Runs after showAsDropDown, so it acts on a popup that is already on screen.
        PopupUtils.adjustPopup(popupWindow)
    }

    override fun bindData(data: Any?) {
        if (data !is SearchQuoteSeparator) return

        searchQuoteFilterTitleTv.text = MainApplication.getString(data.selectedCategory.displayStringRes)

        searchQuoteFilterContainer.setOnClickListener {
            showPopupWindow()
        }
        tempFilterType = data.selectedCategory
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }
}
