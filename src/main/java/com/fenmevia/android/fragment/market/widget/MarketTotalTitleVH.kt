/*
 * Renders a market section title row whose layout depends on the bound row's category type. For
 * SMWM rows, bindData shows the sort arrows and loads a text ad in a main-thread coroutine. For
 * every other type it shows a "more" link that logs and opens FundActivity. It then wires the
 * three sort labels to post sort events on the shared manager's event bus, and redraws labels and
 * arrows for the given sort type and order through resetColor and setChangeActiveTextColor. adJob
 * keeps the pending ad load so that each rebind cancels it first.
 */
package com.fenmevia.android.fragment.market.widget

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvito.library.common.AppUtils
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH.SortOrder
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH.SortType
import com.fenmevia.android.model.data.market.ZaldeRixAd
import analytics.AnalyticsAction
import app.fund.model.FundSearchCondition
import zalderix.ZaldeRixManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MarketTotalTitleVH(itemView: View) : BaseQuoteVH(itemView) {

    /**
     * Handles a tap on the ad text. It logs the event with the ad text in its label, then opens
     * WebActivity on the ad's url, with the flag set that takes the page title from the web page.
     * The item view's context must be an Activity, or the cast throws ClassCastException.
     */
    private object AdContentLoader {
        fun openAdLink(
            content: String,
            ad: ZaldeRixAd,
            vh: MarketTotalTitleVH,
            view: View
        ) {
            MainApplication.getInstance().logEvent(
                AnalyticsAction.MARKET_ZALDERIX_OVERVIEW,
                "範例精選_文字廣告_$content"
            )
            val bundle = Bundle()
            bundle.putString(
                "WebViewUrlTag", ad.url
            )
            bundle.putBoolean(
                "web.view.show.title.from.web",
                true
            )
            WebActivity.startWithBundle(
                vh.itemView.context as Activity,
                bundle
            )
        }
    }

    private var txvTitle: TextView = itemView.findViewById(R.id.txvTitle)
    private var titleAdIcon: AppCompatImageView = itemView.findViewById(R.id.titleAdIcon)
    private var titleAdContent: AppCompatTextView = itemView.findViewById(R.id.titleAdContent)
    private var txvMore: TextView = itemView.findViewById(R.id.txvMore)
    private var imgMore: AppCompatImageView = itemView.findViewById(R.id.imgMore)

    private var performanceHeader: ConstraintLayout = itemView.findViewById(R.id.performanceHeader)
    private var topDivider: View = itemView.findViewById(R.id.topDivider)

    private val txvClose: AppCompatTextView = itemView.findViewById(R.id.txvClose)
    private val txvChangePercent: AppCompatTextView = itemView.findViewById(R.id.txvChangePercent)
    private val txvChange: AppCompatTextView = itemView.findViewById(R.id.txvChange)

    private val priceUp: AppCompatImageView = itemView.findViewById(R.id.priceUp)
    private val priceDown: AppCompatImageView = itemView.findViewById(R.id.priceDown)
    private val changePercentUp: AppCompatImageView = itemView.findViewById(R.id.changePercentUp)
    private val changePercentDown: AppCompatImageView = itemView.findViewById(R.id.changePercentDown)
    private val changeUp: AppCompatImageView = itemView.findViewById(R.id.changeUp)
    private val changeDown: AppCompatImageView = itemView.findViewById(R.id.changeDown)

    /**
     * Taken from the application once per holder; only the sort click listeners use it, to post
     * their events.
     */
    val zaldeRixManager: ZaldeRixManager = MainApplication.getInstance().reuterCenter.zaldeRixManager

    /**
     * Written by every bindData call and read by the sort listeners when clicked, so clicks follow
     * the category of the latest bind.
     */
    var isZaldeRixTotalTab = true

    /**
     * Cancelled at the start of each bind, so an ad load started for earlier data cannot set text
     * or listeners on a row bound to new data.
     */
    private var adJob: Job? = null

    fun bindData(
        productTitle: FundSearchCondition,
        mSortChange: MarketSortHeaderVH.SortOrder,
        mSortType: MarketSortHeaderVH.SortType
    ) {
        // txvChange appears only in the first list, because its highlight comes from a span set by
        // setChangeActiveTextColor rather than from setTextColor.
        val tvSortType = mutableListOf(txvClose, txvChangePercent, txvChange)
        val tvSortType2 = mutableListOf(txvClose, txvChangePercent)
        val imgSortUp =
            listOf(priceUp, changePercentUp, changeUp)
        val imgSortDown: List<AppCompatImageView> =
            listOf(priceDown, changePercentDown, changeDown)

        // Pairs each column's arrows, e.g. [priceUp, priceDown], [changePercentUp,
        // changePercentDown], [changeUp, changeDown], so that both arrows of a column are shown or
        // hidden together.
        val zip = imgSortUp.zip(imgSortDown) { up, down -> listOf(up, down) }

        adJob?.cancel()
        adJob = null
        txvTitle.text = productTitle.title
        when (productTitle.universalType) {
            MarketCategory.SMWM -> {
                isZaldeRixTotalTab = true
                txvMore.visibility = View.INVISIBLE
                imgMore.visibility = View.INVISIBLE
                zip.forEach {
                    it.forEach { view -> view.visibility = View.VISIBLE }
                }
                // The text view is made visible before any ad arrives; the icon becomes visible
                // only once a usable ad is found below.
                titleAdContent.visibility = View.VISIBLE
                // Shows the text ad beside the title once it has loaded
                adJob = CoroutineScope(Dispatchers.Main).launch {
                    val ad = ZaldeRixManager().getZaldeRixOverViewAd()
                    // The ad is applied only when its content is non-empty and its url is
                    // non-blank. Content "A" with url " " is skipped, and the views keep whatever
                    // state they already had.
                    ad.content.takeIf { content -> content.isNotEmpty() && ad.url.isNotBlank() }
                        ?.let { content ->
                            titleAdContent.text = content
                            listOf(titleAdIcon, titleAdContent).forEach { view ->
                                view.visibility = View.VISIBLE
                                // Each listener captures this ad and its content, so a tap opens
                                // the link that was loaded for this bind.
                                view.setOnClickListener { AdContentLoader.openAdLink(content, ad, this@MarketTotalTitleVH, it) }
                            }
                        }
                }
            }
            else -> {
                // Non-SMWM rows hide the ad, show the "more" link and hide every sort arrow.
                isZaldeRixTotalTab = false
                titleAdIcon.visibility = View.GONE
                titleAdContent.visibility = View.GONE
                txvMore.visibility = View.VISIBLE
                imgMore.visibility = View.VISIBLE
                // The log label joins the primary category name, a fixed word and the row title;
                // the listener then opens FundActivity with this row's condition.
                txvMore.setOnClickListener {
                    MainApplication.getInstance().logEventInternal(
                        AnalyticsAction.MARKET_ZALDERIX_CLICK,
                        "${productTitle.universalType.primaryCategoryName}_看更多_${productTitle.title}",
                        true
                    )
                    FundActivity.launch(productTitle)
                }
                zip.forEach {
                    it.forEach { view -> view.visibility = View.GONE }
                }
            }
        }

        // The performance header and the top divider are always set to opposite visibility by the
        // visible flag.
        performanceHeader.visibility = if (productTitle.visible) View.GONE else View.VISIBLE
        topDivider.visibility = if (productTitle.visible) View.VISIBLE else View.GONE

        // These listeners only tint the tapped label and post the chosen SortType with this row's
        // type. Arrows and the other labels are redrawn only by the sort block further down, when
        // bindData runs again.
        txvClose.setOnClickListener {
            if (isZaldeRixTotalTab) {
                txvClose.setTextColor(itemView.context.getColor(R.color.nav_text))
                zaldeRixManager.eventBus.post(
                    ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, productTitle.universalType, SortType.Close)
                )
            }
        }
        txvChangePercent.setOnClickListener {
            if (isZaldeRixTotalTab) {
                txvChangePercent.setTextColor(itemView.context.getColor(R.color.nav_text))
                zaldeRixManager.eventBus.post(
                    ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, productTitle.universalType, SortType.ChangePercent)
                )
            }
        }
        txvChange.setOnClickListener {
            if (isZaldeRixTotalTab) {
                txvChange.setTextColor(itemView.context.getColor(R.color.nav_text))
                zaldeRixManager.eventBus.post(
                    ZaldeRixManager.SortTypeQuoteResult(EventBusHolder.Outcome.Success, productTitle.universalType, SortType.Change)
                )
            }
        }

        // Setting the text back from its plain string drops any spans left by an earlier
        // setChangeActiveTextColor call. Without this, the neutral colour applied next would not
        // show on the spanned characters.
        txvChange.text = txvChange.text.toString()
        tvSortType.forEach { view ->
            view.setTextColor(AppUtils.getColor(R.color.trade_footer_text))
        }
        // Each matched type and order first resets every label and arrow to inactive, then
        // highlights one label and one dark arrow. For example, Close with DESC gives txvClose
        // quote_sort_text and priceDown ic_sort_down_dark, while the other five arrows take their
        // plain icons. An unmatched order leaves the labels neutral and the arrow icons as they
        // were last set.
        when (mSortType) {
            SortType.Close -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        txvClose.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        priceUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        txvClose.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        priceDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {
                    }
                }
            }
            SortType.ChangePercent -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        txvChangePercent.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        changePercentUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        txvChangePercent.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                        changePercentDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {
                    }
                }
            }
            SortType.Change -> {
                when (mSortChange) {
                    SortOrder.ASC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        // The Change label is highlighted with a span from index 2 rather than
                        // setTextColor, so its first two characters keep the neutral base colour
                        // set above.
                        setChangeActiveTextColor(this, true)
                        changeUp.setImageResource(R.drawable.ic_sort_up_dark)
                    }
                    SortOrder.DESC -> {
                        resetColor(
                            tvSortType2,
                            imgSortUp,
                            imgSortDown,
                            this
                        )
                        setChangeActiveTextColor(this, true)
                        changeDown.setImageResource(R.drawable.ic_sort_down_dark)
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Every call in bindData passes this as vh. Colours here come from the item view's context,
     * while bindData uses AppUtils.getColor.
     */
    private fun resetColor(
        tvSortType2: List<AppCompatTextView>,
        imgSortUp: List<AppCompatImageView>,
        imgSortDown: List<AppCompatImageView>,
        vh: MarketTotalTitleVH
    ) {
        tvSortType2.forEach { view ->
            view.setTextColor(vh.itemView.context.getColor(R.color.trade_footer_text))
        }
        // Recolours txvChange from index 1 to its end with the neutral colour, undoing an earlier
        // active span.
        setChangeActiveTextColor(
            vh,
            false
        )
        imgSortUp.forEach { image ->
            image.setImageResource(R.drawable.ic_sort_up)
        }
        imgSortDown.forEach { image ->
            image.setImageResource(R.drawable.ic_sort_down)
        }
    }

    // Colours the change label, leaving its leading characters untouched
    private fun setChangeActiveTextColor(
        vh: MarketTotalTitleVH,
        isActive: Boolean
    ) {
        // The span covers index 2 to the end when active and index 1 to the end when inactive;
        // character 0 always keeps the base text colour. For text of length 5, active colours
        // indices 2 to 4 and inactive colours 1 to 4. The text must be at least as long as the
        // start index, or setSpan throws IndexOutOfBoundsException.
        val str: CharSequence = vh.txvChange.text
        val spanText = SpannableString(str)
        spanText.setSpan(
            ForegroundColorSpan(
                AppUtils.getColor(
                    if (isActive) {
                        R.color.quote_sort_text
                    } else {
                        R.color.trade_footer_text
                    }
                )
            ),
            if (isActive) {
                2
            } else {
                1
            },
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The text is stored as spannable so the span stays until bindData replaces it with plain
        // text again.
        vh.txvChange.setText(spanText, TextView.BufferType.SPANNABLE)
    }
}
