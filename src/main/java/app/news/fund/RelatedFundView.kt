/*
 * Builds a tappable label for a news-related fund that shows the fund's short local name and its
 * one-year performance. Callers construct it, call bind to fill the text, colour the change value
 * and attach the click handler, and call setTheme to pick one of two palettes. Because setTheme
 * recolours both text views, calling it after bind replaces the change colour that bind set. A tap
 * opens the fund detail screen and logs an analytics event chosen by the two flags passed to bind.
 */
package app.news.fund

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import analytics.AnalyticsAction
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.FundDetailActivity
import com.fenmevia.android.model.data.news.detail.NewsRelatedFund
import app.util.SymbolUtils
import app.util.TextHelper
import java.util.Locale

class RelatedFundView : LinearLayout {
    private var container: LinearLayout? = null
    private var changeView: TextView? = null
    private var nameView: TextView? = null
    private var fund: NewsRelatedFund? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Returns a pressed/selected/default background for the container, and the isFacebook flag
     * switches between the two colour sets.
     */
    private fun createBackground(isFacebook: Boolean): StateListDrawable {
        val drawable = StateListDrawable()
        if (isFacebook) {
            drawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(AppUtils.getColor(R.color.common_black_85))
            )
            drawable.addState(
                intArrayOf(android.R.attr.state_selected),
                ColorDrawable(AppUtils.getColor(R.color.common_black_85))
            )
            // The empty state set matches every state, and StateListDrawable uses the first entry
            // that matches, so this default must be added after the pressed and selected entries
            // or it would hide them.
            drawable.addState(intArrayOf(), ColorDrawable((0x99000000).toInt()))
        } else {
            drawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(AppUtils.getColor(R.color.common_black_e5))
            )
            drawable.addState(
                intArrayOf(android.R.attr.state_selected),
                ColorDrawable(AppUtils.getColor(R.color.black_alpha_35))
            )
            drawable.addState(
                intArrayOf(),
                ColorDrawable(AppUtils.getColor(R.color.symbol_stock_tag_background))
            )
        }
        return drawable
    }

    private fun initViews(context: Context) {
        // With this view as the parent and attachToRoot set to true, inflate returns this view
        // itself, so the children are looked up inside it. A missing id leaves its field null, and
        // later updates to it are skipped through the safe calls.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.widget_inline_quote_label,
            this,
            true
        ) as LinearLayout
        container = rootView.findViewById<View>(R.id.quote_container) as LinearLayout?
        nameView = rootView.findViewById<View>(R.id.quote_name) as TextView?
        changeView = rootView.findViewById<View>(R.id.quote_change_value) as TextView?
    }

    /**
     * Float.MIN_VALUE, the smallest positive float, marks missing data and renders as "-". Any
     * other value goes to TextHelper with a sign prefix requested.
     */
    private fun formatPerformance(performance: Float): String {
        return if (performance == Float.MIN_VALUE) {
            "-"
        } else TextHelper.formatWithDefaults(
            performance.toDouble(),
            withPrefix = true
        )
    }

    fun bind(fund: NewsRelatedFund, isFacebook: Boolean, fromRelated: Boolean) {
        this.fund = fund
        val name: String = fund.displayShortNameLocal.toString() + " 一年績效 "
        nameView?.text = name
        changeView?.text = formatPerformance(fund.performance.toFloat())
        val changeColor: Int = SymbolUtils.getChangeColor(fund.performance.toFloat())
        changeView?.setTextColor(changeColor)
        // The listener casts the name view's context to Activity, so this view must be inflated
        // with an Activity context or a tap throws ClassCastException.
        setOnClickListener {
            FundDetailActivity.startFundDetailFromId(
                nameView?.context as Activity,
                fund.fenmeviaId,
                false,
                fund.displayShortNameLocal
            )
            val label: String =
                String.format(
                    Locale.US,
                    "相關基金_%s",
                    fund.displayShortNameLocal
                )
            // With isFacebook true the label is logged as NEWS_LIST_CLICK. Otherwise fromRelated
            // true logs NEWS_ARTICLE_CLICK and fromRelated false logs PAID_NEWS_ARTICLE_CLICK.
            if (isFacebook) {
                MainApplication.getInstance().logEvent(
                    AnalyticsAction.NEWS_LIST_CLICK,
                    label
                )
            } else {
                MainApplication.getInstance().logEvent(
                    if (fromRelated) AnalyticsAction.NEWS_ARTICLE_CLICK else AnalyticsAction.PAID_NEWS_ARTICLE_CLICK,
                    label
                )
            }
        }
    }

    /**
     * Both text views get the same colour here, so this overrides the colour that bind gives the
     * change value from the fund's performance.
     */
    fun setTheme(isFacebook: Boolean) {
        container?.background = createBackground(isFacebook)
        nameView?.setTextColor(
            AppUtils.getColor(
                if (isFacebook) R.color.symbol_stock_tag_quote_text_header else R.color.symbol_stock_tag_quote_text
            )
        )
        changeView?.setTextColor(
            AppUtils.getColor(
                if (isFacebook) R.color.symbol_stock_tag_quote_text_header else R.color.symbol_stock_tag_quote_text
            )
        )
    }
}
