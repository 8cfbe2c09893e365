/*
 * Shows a compact quote label with the symbol name, last value and change percent, with both
 * numbers coloured by the direction of the change. setMarket looks up quotes for a market on the
 * main thread and passes the first one to setQuote. setQuote shows the name right away, then
 * registers on the quote manager's event bus and requests fresh data. onEvent takes the matching
 * reply, unregisters and refreshes the views. setTheme and setValueVisible only change the look,
 * and the click listener opens the symbol detail screen and logs an analytics event.
 */
package com.fenmevia.android.common.widget.label

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.SymbolDetailLandingActivity
import com.fenmevia.android.model.data.news.Market
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import analytics.AnalyticsAction
import app.util.SymbolUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All child views are nullable fields filled by initViews, which both constructors call before any
 * other method can run.
 */
class QuoteInlineLabel : LinearLayout {

    private var container: LinearLayout? = null
    private var nameView: TextView? = null
    private var valueView: TextView? = null
    private var changeView: TextView? = null
    private var quote: Quote? = null
    /**
     * Holds the coroutine started by setMarket so that a later call can cancel it.
     */
    private var marketJob: Job? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    /**
     * Registration comes before the request so that a quick reply is not missed, and updateViews
     * then shows the quote's current values until that reply arrives.
     */
    private fun fetchQuotes(symbol: String) {
        MainApplication.app.reuterCenter.quoteManager.eventBus.register(this)
        MainApplication.app.reuterCenter.quoteManager.getQuotes(symbol)
        updateViews()
    }

    /**
     * A StateListDrawable uses the first state that matches, so pressed wins over selected, and
     * the empty state array placed last is the fallback for every other state.
     */
    private fun createBackground(light: Boolean): StateListDrawable {
        val drawable = StateListDrawable()
        if (light) {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(AppUtils.getColor(R.color.common_black_85)))
            drawable.addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(AppUtils.getColor(R.color.common_black_85)))
            drawable.addState(intArrayOf(), ColorDrawable(0x99000000.toInt()))
        } else {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(AppUtils.getColor(R.color.common_black_e5)))
            drawable.addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(AppUtils.getColor(R.color.black_alpha_35)))
            drawable.addState(intArrayOf(), ColorDrawable(AppUtils.getColor(R.color.symbol_stock_tag_background)))
        }
        return drawable
    }

    private fun initViews(context: Context) {
        // With attachToRoot true, inflate returns the root, which is this label, so the cast to
        // LinearLayout holds.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_inline_quote_label, this, true) as LinearLayout
        container = view.findViewById(R.id.quote_container)
        nameView = view.findViewById(R.id.quote_name)
        valueView = view.findViewById(R.id.quote_value)
        changeView = view.findViewById(R.id.quote_change_value)
    }

    private fun updateViews() {
        if (quote == null) "null :" + quote!!.getSymbol() + " " + quote!!.symbolName

        if (quote != null) {
            quote!!.getSymbol() + " ----> " + quote!!.getChange()

            // The same change colour goes on both the value and the change text, replacing any
            // colour set by setTheme.
            nameView!!.text = quote!!.symbolName
            val color = SymbolUtils.getChangeColor(quote!!.getChange())
            valueView!!.text = quote!!.closeDisplayString
            valueView!!.setTextColor(color)
            changeView!!.text = quote!!.changePercentDisplayString
            changeView!!.setTextColor(color)
        }
    }

    fun setMarket(market: Market, tracking: Boolean) {
        // Only the first quote returned is used, and nothing happens if the list is empty. Because
        // tracking is passed as true, clicks from this path log NEWS_LIST_CLICK. A fetch still
        // running for an earlier market is cancelled, so its late result cannot replace this one.
        marketJob?.cancel()
        // Runs on the main thread so setQuote can touch the views after the repository call
        // returns.
        marketJob = CoroutineScope(Dispatchers.Main).launch {
            val symbol = market.symbol
            val quotes = MainApplication.app.reuterCenter.quoteRepository.getQuotes(symbol)
            if (quotes.isNotEmpty()) {
                setQuote(quotes[0], true, tracking)
            }
        }
    }

    /**
     * tracking selects NEWS_LIST_CLICK; otherwise newsTracking picks NEWS_ARTICLE_CLICK when true
     * and PAID_NEWS_ARTICLE_CLICK when false. The symbol must be non-null, and each call registers
     * again and replaces the click listener.
     */
    fun setQuote(quote: Quote, tracking: Boolean, newsTracking: Boolean) {
        this.quote = quote
        nameView!!.text = quote.symbolName

        fetchQuotes(quote.getSymbol()!!)

        setOnClickListener { it ->
        SymbolDetailLandingActivity.startWithFlags(this.context, quote.getSymbol(), quote.symbolName)
        // The label is a fixed prefix followed by the symbol name, formatted with Locale.US so the
        // result does not depend on the device locale.
        val label = String.format(Locale.US, "相關行情_%s", quote.symbolName)
        if (tracking) {
            MainApplication.app.logEvent(AnalyticsAction.NEWS_LIST_CLICK, label)
        } else {
            when (newsTracking) {
                true -> MainApplication.app.logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, label)
                false -> MainApplication.app.logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, label)
            }
        }
    }
}

      fun setValueVisible(showValue: Boolean) {
        "showValue = $showValue"
        // GONE also frees the value's space in the layout, unlike INVISIBLE.
        valueView!!.visibility = if (showValue) View.VISIBLE else View.GONE
      }

      fun onEvent(event: QuoteManager.EventQuotes) {
        // The reply for this label's symbol, matched without regard to case, ends the
        // registration whether it succeeded or failed; only a successful one updates the views.
        if (quote != null && event.symbolIds.equals(quote!!.getSymbol(), true)) {
          // Replies for other symbols, and any reply that arrives before a quote is set, are
          // ignored and leave the label registered.
          MainApplication.app.reuterCenter.quoteManager.eventBus.unregister(this)
          if (event.isSuccess) {
            updateViews()
          }
        }
      }

        fun setTheme(light: Boolean) {
        // All three text colours use the header colour when light and the plain quote colour
        // otherwise; the change view's reversed condition gives the same mapping.
        container!!.background = createBackground(light)
        nameView!!.setTextColor(AppUtils.getColor(if (light) R.color.symbol_stock_tag_quote_text_header else R.color.symbol_stock_tag_quote_text))
        valueView!!.setTextColor(AppUtils.getColor(if (light) R.color.symbol_stock_tag_quote_text_header else R.color.symbol_stock_tag_quote_text))
        changeView!!.setTextColor(AppUtils.getColor(if (!light) R.color.symbol_stock_tag_quote_text else R.color.symbol_stock_tag_quote_text_header))
    }

}
