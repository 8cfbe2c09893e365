/*
 * Binds one editable portfolio row and takes part in the list's drag handling. The display name
 * comes from the fund cache or the quote cache, chosen by product type. The remove icon reports
 * onUnfollow with the bound group id and product id. Touching the drag handle starts a drag
 * through the listener passed in. bindData stores that listener so onItemClear can report the end
 * of a drag later, so bindData has to run first or the drag-end call does nothing.
 */
package com.fenmevia.android.fragment.edit.widget.stock

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.fenmevia.android.R
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.model.data.member.Portfolio

import app.data.cache.FundDetailCache
import app.data.cache.QuoteCache

import app.listener.CategoryClickListener

import app.itemtouch.ItemTouchCallback
import app.itemtouch.OnStartDragListener

class GalraDorVH(itemView: View) : BaseGalraDorVH(itemView), ItemTouchCallback {

    private var onClickFollowListener: CategoryClickListener? = null
    /**
     * Kept from the latest bindData so onItemClear can report back, and stays null until the first
     * bind.
     */
    private var onStartDragListener: OnStartDragListener? = null

    private val symbolRemove: AppCompatImageView = itemView.findViewById(R.id.symbol_remove)
    private val symbolName: AppCompatTextView = itemView.findViewById(R.id.symbol_name)
    private val symbolDrag: AppCompatImageView = itemView.findViewById(R.id.symbol_drag)


    fun bindData(
            portfolio: Portfolio,
            groupId: String,
            onClickFollowListener: CategoryClickListener?,
            onStartDragListener: OnStartDragListener) {

        // Only fund and stock types set the name. Other types and cache misses leave symbolName
        // empty.
        symbolName.text = ""
        if (portfolio.getProductType() == SecurityType.FUND) {
            val fundDetail = FundDetailCache.getInstance().getFund(portfolio.productId)
            fundDetail?.run {
                symbolName.text = fundDetail.displayNameLocal
            }
        } else if (portfolio.getProductType() == SecurityType.GLOBAL_STOCK
                || portfolio.getProductType() == SecurityType.STOCK) {
            val quote = QuoteCache.getInstance().getQuote(portfolio.productId)
            quote?.let {
                symbolName.text = quote.symbolName
            }
        }

        this.onClickFollowListener = onClickFollowListener
        this.onStartDragListener = onStartDragListener

        // The handler captures the parameters of this bind, so each rebind replaces it with the
        // current groupId and productId; a null listener makes the tap do nothing.
        symbolRemove.setOnClickListener {
            onClickFollowListener?.run {
                onClickFollowListener.onUnfollow(groupId, portfolio.productId)
            }
        }

        // Starts the drag on finger-down only, and returning false leaves the touch unconsumed so
        // the handle's other touch handling still runs.
        symbolDrag.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                onStartDragListener.onStartDrag(this@GalraDorVH)
            }
            false
        }

    }

    /**
     * Forwards the end of a drag to the listener saved by bindData, and does nothing before the
     * first bind.
     */
    override fun onItemClear() {
        if (onStartDragListener != null) {
            onStartDragListener!!.onItemClear(this)
        }
    }

    override fun onItemSelected() {

    }
}
