/*
 * Binds one search result row: it shows the name and, for quote results, the code, then wires the
 * row and the star icon to one toggle that reports a portfolio add or remove to the listener
 * passed in at bind time. The star's selected state, read from PortfolioRepository for the given
 * group, decides which callback fires, so bindData must run before any click. Rows lacking a
 * symbol id or name get no click handlers and an unselected star.
 */
package com.fenmevia.android.fragment.search.widget.quote

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.data.cache.PortfolioRepository
import app.listener.TrackingListener
import app.quote.ext.stripMarkTags
import app.quote.ext.toHighlightedHtml
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ProductType
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.search.SearchQuoteResult

class SearchResultVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Replaced on every bind, so a recycled holder reports to the current listener.
     */
    private var onClickUpdatePortfolioListener: TrackingListener? = null

    private var symbolCode: AppCompatTextView = itemView.findViewById(R.id.symbol_code)
    private var symbolName: AppCompatTextView = itemView.findViewById(R.id.symbol_abbr)
    private var symbolStar: AppCompatImageView = itemView.findViewById(R.id.symbol_star)

    fun bindData(quoteResult: SearchQuoteResult, groupId: String, onClickUpdatePortfolioListener: TrackingListener?) {
        this.onClickUpdatePortfolioListener = onClickUpdatePortfolioListener

        val symbolId = quoteResult.getSymbolId()
        // This stripMarkTags form goes to the callbacks, while the label below shows the
        // toHighlightedHtml form.
        val symbolName = quoteResult.getName().stripMarkTags()

        this.symbolName.text = quoteResult.getName().toHighlightedHtml()

        // For object types other than fund or quote, symbolCode keeps whatever text and visibility
        // an earlier binding set.
        if (quoteResult.objectType == ProductType.FUND.serverString) {
            symbolCode.visibility = View.GONE
        } else if (quoteResult.objectType == ProductType.QUOTE.serverString) {
            symbolCode.text = quoteResult.code?.toHighlightedHtml()
            symbolCode.visibility = View.VISIBLE
        }

        // Both values must be non-empty. Otherwise the handlers are cleared, so a recycled row
        // can't fire an earlier item's toggle.
        if (symbolId.isNotEmpty() && symbolName.isNotEmpty()) {

            itemView.setOnClickListener { addOrRemove(groupId, symbolId, symbolName, quoteResult.getProductType()) }

            symbolStar.isSelected = PortfolioRepository.getInstance().isSymbolInGroup(groupId, symbolId)

            symbolStar.setOnClickListener { addOrRemove(groupId, symbolId, symbolName, quoteResult.getProductType()) }
        } else {
            itemView.setOnClickListener(null)
            symbolStar.setOnClickListener(null)
            symbolStar.isSelected = false
        }
    }

    /**
     * Calls onTrackEnd when the star is already selected and onTrackStart otherwise, and does
     * nothing when productType is null. The star's own state isn't changed here.
     */
    private fun addOrRemove(groupId: String, symbolId: String, symbolName: String, productType: SecurityType?) {
        if (productType != null) {
            if (symbolStar.isSelected) {
                onClickUpdatePortfolioListener?.onTrackEnd(groupId, symbolId, symbolName, productType)
            } else {
                onClickUpdatePortfolioListener?.onTrackStart(groupId, symbolId, symbolName, productType)
            }
        }
    }

}
