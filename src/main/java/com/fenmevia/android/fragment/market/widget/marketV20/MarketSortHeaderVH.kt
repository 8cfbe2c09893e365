/*
 * Renders a sortable column header for a market quote list with three columns: close, change
 * percent and change, each with an up and a down arrow. bindData first paints every column in the
 * neutral color with light arrows, then highlights the column and arrow that match the given sort
 * type and order. Tapping a column posts a SortTypeQuoteResult for the market category on the
 * zaldeRixManager event bus and highlights that column's text. The change column gets its color
 * through a ForegroundColorSpan rather than setTextColor, so the companion helpers rebuild its
 * text as a Spannable each time.
 */
package com.fenmevia.android.fragment.market.widget.marketV20

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import zalderix.ZaldeRixManager

class MarketSortHeaderVH(itemView: View) : BaseQuoteVH(itemView) {

    /**
     * Direction of the active sort. ASC shows the dark up arrow and DESC the dark down arrow in
     * bindData.
     */
    enum class SortOrder {
        ASC,
        DESC
    }

    /**
     * Column being sorted. Default matches no branch in bindData, so the header stays in its
     * neutral style.
     */
    enum class SortType {
        Default,
        Close,
        ChangePercent,
        Change
    }

    /**
     * Taken once from the application singleton. Every column click posts its sort event through
     * this manager's event bus.
     */
    val zaldeRixManager = MainApplication.instance.reuterCenter.zaldeRixManager

    private val txvClose: AppCompatTextView = itemView.findViewById(R.id.txvClose)
    private val txvChangePercent: AppCompatTextView = itemView.findViewById(R.id.txvChangePercent)
    private val txvChange: AppCompatTextView = itemView.findViewById(R.id.txvChange)

    private val priceUp: AppCompatImageView = itemView.findViewById(R.id.priceUp)
    private val priceDown: AppCompatImageView = itemView.findViewById(R.id.priceDown)
    private val changePercentUp: AppCompatImageView = itemView.findViewById(R.id.changePercentUp)
    private val changePercentDown: AppCompatImageView = itemView.findViewById(R.id.changePercentDown)
    private val changeUp: AppCompatImageView = itemView.findViewById(R.id.changeUp)
    private val changeDown: AppCompatImageView = itemView.findViewById(R.id.changeDown)

    fun bindData(
        universalType: MarketCategory,
        mSortChange: SortOrder,
        mSortType: SortType) {


        // Text List
        val txvCloseAndChangePercent: MutableList<AppCompatTextView> = arrayListOf(txvClose, txvChangePercent).toMutableList()

        // Close and change percent are colored with setTextColor, so they are kept apart from
        // change, whose color comes from a span. This three-column list is used only for the
        // initial neutral text color.
        val txvCloseAndChangePercentAndChange: MutableList<AppCompatTextView> = arrayListOf(
            txvClose, txvChangePercent, txvChange
        ).toMutableList()

        // UP Images List
        val upImages: MutableList<AppCompatImageView> = arrayListOf(
            priceUp, changePercentUp, changeUp
        ).toMutableList()

        // Down Images List
        val downImages: MutableList<AppCompatImageView> = arrayListOf(
            priceDown, changePercentDown, changeDown
        ).toMutableList()



        // clickListener
        txvClose.setOnClickListener {
            // The event carries only the category and the column, not an order. reSetColor turns
            // the arrows light, and they stay that way until bindData runs again.
            zaldeRixManager.eventBus.post(ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, universalType, SortType.Close))
            reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
            txvClose.setTextColor(itemView.context.getColor(R.color.nav_text))
        }
        txvChangePercent.setOnClickListener {
            zaldeRixManager.eventBus.post(ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, universalType, SortType.ChangePercent))
            reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
            txvChangePercent.setTextColor(itemView.context.getColor(R.color.nav_text))
        }
        txvChange.setOnClickListener {
            zaldeRixManager.eventBus.post(ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, universalType, SortType.Change))
            reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
            txvChange.setTextColor(itemView.context.getColor(R.color.nav_text))
        }

        // set default style
        txvChange.text = txvChange.text.toString()
        txvCloseAndChangePercentAndChange.forEach {
            it.setTextColor(AppUtils.getColor(R.color.trade_footer_text))
        }
        upImages.forEach {
            it.setImageResource(R.drawable.ic_sort_up)
        }
        downImages.forEach {
            it.setImageResource(R.drawable.ic_sort_down)
        }

        // set style
        when (mSortType) {
            SortType.Close -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        txvClose.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        priceUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        txvClose.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        priceDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {}
                }
            }
            SortType.ChangePercent -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        txvChangePercent.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        changePercentUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        txvChangePercent.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        changePercentDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {}
                }
            }
            SortType.Change -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        // The span starts at index 2, so the first two characters of the change
                        // label keep the neutral color.
                        setChangeActiveTextColor(this, true)
                        changeUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        reSetColor(txvCloseAndChangePercent, upImages, downImages, this)
                        setChangeActiveTextColor(this, true)
                        changeDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Returns the header to its neutral look. Both plain columns get trade_footer_text, the
         * change label gets a neutral span, and all six arrows get the light icons. Callers apply
         * their highlight afterwards, so this call must come first.
         */
        private fun reSetColor(
            txvCloseAndChangePercent: MutableList<AppCompatTextView>,
            upImages: MutableList<AppCompatImageView>,
            downImages: MutableList<AppCompatImageView>,
            vh: MarketSortHeaderVH
        ) {
            txvCloseAndChangePercent.forEach {
                it.setTextColor(vh.itemView.context.getColor(R.color.trade_footer_text))
            }
            setChangeActiveTextColor(vh, false)
            upImages.forEach {
                it.setImageResource(R.drawable.ic_sort_up)
            }
            downImages.forEach {
                it.setImageResource(R.drawable.ic_sort_down)
            }
        }

        /**
         * Wraps the current change label and keeps any spans it already has. It colors the label
         * from index 2 when active, or from index 1 when inactive, to the end; for a
         * four-character label that is the last two or last three characters. When active, the
         * label must have at least two characters, or start would exceed end and setSpan would
         * throw.
         */
        private fun setChangeActiveTextColor(vh: MarketSortHeaderVH, isActive: Boolean) {

            val newText: Spannable = SpannableString(vh.txvChange.text)
            newText.setSpan( ForegroundColorSpan(if(isActive) AppUtils.getColor(R.color.quote_sort_text) else AppUtils.getColor(R.color.trade_footer_text)), if(isActive) 2 else 1, vh.txvChange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            vh.txvChange.setText(newText, TextView.BufferType.SPANNABLE);
        }
    }
}
