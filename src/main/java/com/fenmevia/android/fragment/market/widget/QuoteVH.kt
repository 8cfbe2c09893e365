/*
 * Binds one market quote to either a grid cell or a list row, chosen by isGrid at construction.
 * bindData sets the tap action, builds the name label, sets dividers from the quote's groupIndex,
 * colors the price figures by the change and finally hides grid placeholders. Views that exist in
 * only one layout are nullable fields. List-only views are looked up in init, and grid dividers on
 * the first bind, then reused when the holder is recycled.
 */
package com.fenmevia.android.fragment.market.widget

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.SymbolUtils
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.model.data.quote.Quote

class QuoteVH(itemView: View, private val isGrid: Boolean) : BaseQuoteVH(itemView) {

    companion object {
        const val tag = "QuoteVH"
    }

    /**
     * Inside bindData a local of the same name shadows this field, so the view is reached there
     * through this.symbolName.
     */
    private var symbolName: AppCompatTextView = itemView.findViewById(R.id.symbol_name)
    private var opening: AppCompatImageView? = null
    private var tradingTime: AppCompatTextView? = null
    private val close: AppCompatTextView = itemView.findViewById(R.id.close)
    private val changePercentage: AppCompatTextView = itemView.findViewById(R.id.change_percentage)
    private val change: AppCompatTextView = itemView.findViewById(R.id.change)
    private var topDivider: View? = null
    private var dividerVertical: View? = null

    private var listTopDivider: View? = null

    init {
        if (!isGrid) {
            opening = itemView.findViewById(R.id.opening)
            tradingTime = itemView.findViewById(R.id.trading_time)
        }
    }

    fun bindData(quote: Quote) {

        // The listener is set again on every bind, so a recycled holder opens the quote that was
        // bound last.
        itemView.setOnClickListener {
            SymbolDetailLandingActivity.startWithFlags(
                itemView.context,
                quote.getSymbol(),
                quote.symbolName,
                false,
                true
            )

            //analytics

            quote.logLabelHeader
            // The label joins header, name and symbol with underscores, so a null header, name N
            // and symbol X:ABC give _N_X:ABC. Nothing is logged when clickEvent is null.
            quote.clickEvent?.let { event ->
                MainApplication.getInstance().logEvent(
                    event,
                    (quote.logLabelHeader ?: "") + "_" + quote.symbolName + "_" + quote.getSymbol()
                )
            }

        }

        // 股名與代號
        val symbolName = quote.symbolName
        val symbol = quote.getSymbol()

        // 是否為美股或債券，是的話，將股名顯示順序調整為股號；股號；股名
        val isStockUssForSort = SymbolUtils.isUssStockSymbol(symbol ?: "")
        val isBond = symbolName.contains("公債殖利率")

        if (isStockUssForSort || isBond) {

            // Takes the second piece of the colon-split symbol, so X:ABC yields ABC.
            val symbolSpit: String = quote.getSymbol()!!.split(":").toTypedArray()[1]

            val newLineStr = if (isGrid) "\n" else ""

            // In a grid cell the name drops to a second line: code ABC and name N give "ABC \nN",
            // while a list row gives "ABC N".
            val spannable = SpannableString("$symbolSpit $newLineStr$symbolName")

            // 文字顏色 - 股號
            spannable.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.trade_separator_text)),
                0,
                symbolSpit.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 文字顏色 - 股名
            if (symbolName.isNotEmpty()) {
                // The first span ends at code length plus one, so it also covers the space. This
                // span covers the rest, including the grid newline, so "ABC \nN" gets ranges 0–4
                // and 4–6.
                spannable.setSpan(
                    ForegroundColorSpan(AppUtils.getColor(R.color.common_black_28)),
                    symbolSpit.length + 1,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            this.symbolName.setText(spannable, TextView.BufferType.SPANNABLE)

        } else {

            this.symbolName.text = symbolName
        }

        if (isGrid) {
            if (null == dividerVertical) {
                try {
                    dividerVertical = itemView.findViewById<View>(R.id.dividerVertical)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (null == topDivider) {
                topDivider = itemView.findViewById<View>(R.id.topDivider)
            }
            // Grid items with groupIndex 2 or lower get no top divider.
            topDivider?.visibility =
                (quote.groupIndex <= 2).takeIf { it }?.let { View.INVISIBLE } ?: View.VISIBLE

            // The vertical divider is hidden on every third item, at groupIndex 2, 5, 8 and so on.
            dividerVertical?.visibility =
                ((quote.groupIndex + 1) % 3 == 0).takeIf { it }?.let { View.INVISIBLE }
                    ?: View.VISIBLE
        } else {
            try {
                // The clock is blue while the quote is trading and gray otherwise. An exception
                // here is printed and the rest of the bind still runs.
                opening?.setImageResource(
                    if (quote.isTrading()) {
                        R.drawable.icon_clock_blue
                    } else {
                        R.drawable.icon_clock_gray
                    }
                )
                tradingTime?.text = quote.tradingTimeDisplayString
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (null == listTopDivider) {
                listTopDivider = itemView.findViewById<View>(R.id.listTopDivider)
            }
            // In the list, only groupIndex 0 hides its top divider.
            listTopDivider?.visibility = (quote.groupIndex == 0).takeIf { it }?.let { View.INVISIBLE }
                    ?: View.VISIBLE
        }

        close.text = quote.closeDisplayString
        // One color from the change value is applied to all three figures so they match.
        val changeColor = SymbolUtils.getChangeColor(quote.getChange())
        close.setTextColor(changeColor)

        changePercentage.text = quote.changePercentDisplayString
        changePercentage.setTextColor(changeColor)

        change.text = quote.changeDisplayString
        change.setTextColor(changeColor)

        // Grid placeholders keep their space but show nothing. This runs last, so for placeholders
        // it also hides the dividerVertical set above.
        val isVisible = (isGrid && quote.symbolCode.contains("dummy")).takeIf { it }?.let { View.INVISIBLE } ?: View.VISIBLE
        // Non-placeholders get VISIBLE here, so views hidden by an earlier placeholder bind of the
        // same holder reappear. dividerVertical is skipped in that case and keeps its per-index
        // value from above.
        for (view in arrayOf(this.symbolName, close, changePercentage, change, dividerVertical).asList()) {
            if (view !== dividerVertical || isVisible == View.INVISIBLE) view?.visibility = isVisible
        }
    }

}
