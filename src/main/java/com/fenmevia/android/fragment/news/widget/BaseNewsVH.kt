/*
 * Shared base for news list rows that fills WrapLayout containers with inline labels built from a
 * News item. Keyword tags come from a category plus a keyword list, with the category placed first
 * and marked selected. Tapping an unselected tag opens TagListActivity, and every tap logs an
 * analytics event chosen by the newsList code. Quote labels come from the item's market list,
 * optionally capped in count, and are themed per call. Subclasses get the click listener through
 * setOnItemClickListener and override bindData to fill their views.
 */
package com.fenmevia.android.fragment.news.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsAction
import app.listener.OnItemClickListener
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.TagListActivity
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.common.widget.WrapLayout
import com.fenmevia.android.common.widget.label.NewsKeywordTagView
import com.fenmevia.android.common.widget.label.QuoteInlineLabel
import com.fenmevia.android.model.data.news.News
import java.util.Locale

/**
 * The view is forced non-null with !!, so passing null throws before the holder exists.
 */
open class BaseNewsVH(view: View?) : RecyclerView.ViewHolder(view!!) {
    protected var listener: OnItemClickListener? = null

    private fun addKeywordTagView(
        inflater: LayoutInflater,
        container: WrapLayout,
        keyword: String,
        isSelected: Boolean,
        newsList: Int
    ) {
        // Inflated with attachToRoot false so the container's layout params apply, then added by
        // hand at the end of this method.
        val keywordTagLayout =
            inflater.inflate(
                R.layout.widget_inline_keyword_tag_label_container,
                container,
                false
            ) as LinearLayout
        val keywordTagContainer = keywordTagLayout.findViewById<NewsKeywordTagView>(R.id.keyword_tag_container)
        keywordTagContainer.setKeyword(keyword)
        keywordTagContainer.setOnClickListener {
            // A selected tag, which is the current category, does not navigate, but the click is
            // still logged below. The cast requires the container to live in an Activity context.
            if (!isSelected) {
                val context = container.context as Activity
                TagListActivity.start(context, keyword)
            }
            // For keyword AI the parameter is 新聞Tag_AI; newsList codes other than 1111 and 1112
            // log nothing.
            val additionalParam = String.format(Locale.US, "新聞Tag_%s", keyword)
            // 1111: news list, 1112: tag list
            when (newsList) {
                1111 -> {
                    MainApplication.app.logEvent(
                        AnalyticsAction.NEWS_LIST_CLICK,
                        additionalParam
                    )
                }

                1112 -> {
                    MainApplication.app.logEvent(
                        AnalyticsAction.TAG_LIST_CLICK,
                        additionalParam
                    )
                }
            }
        }
        keywordTagContainer.isSelected = isSelected
        container.addView(keywordTagLayout)
    }

    protected fun injectKeywordTag(container: WrapLayout, keywords: ArrayList<String>, category: String?, newsList: Int) {
        // Old tags are cleared first because a recycled holder reuses the same container.
        container.removeAllViews()
        container.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(container.context)
        // The category goes first and is the only tag marked selected; keywords equal to it are
        // skipped so it never appears twice. For example, category Fed with keywords [Fed, Rates]
        // gives Fed (selected) and then Rates.
        if (category != null) {
            addKeywordTagView(inflater, container, category, true, newsList)
        }
        keywords.forEach {
            if (it != category) {
                addKeywordTagView(inflater, container, it, it == category, newsList)
            }
        }
    }

    /**
     * Adds one quote label per market entry with setTheme(false), or hides the container when
     * there are none; limitation caps how many labels are added.
     */
    protected fun injectQuote(
        container: WrapLayout,
        news: News,
        limitation: Int
    ) {
        val marketList = news.market
        val isHasMarketData = !marketList.isNullOrEmpty()

        container.removeAllViews()
        if (!isHasMarketData) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            val inflater = LayoutInflater.from(container.context)
            var insertCount = 0
            if (isHasMarketData) {
                marketList!!.forEach { market ->
                    val quoteLayout = inflater.inflate(
                        R.layout.widget_inline_quote_label_container,
                        container,
                        false
                    ) as LinearLayout
                    val quoteContainer =
                        quoteLayout.findViewById<QuoteInlineLabel>(R.id.quote_container)
                    quoteContainer.setTheme(false)
                    quoteContainer.setMarket(market!!, news.paidNewsType.isFree)
                    container.addView(quoteLayout)
                    insertCount++
                    // a limitation of -1 means no limit
                    if (limitation != -1 && insertCount >= limitation) {
                        // Because forEach is inline, this return leaves injectQuote itself: with
                        // limitation 2 and five markets, two labels are added and the rest are
                        // skipped.
                        return
                    }
                }
            }

        }
    }

    /**
     * Works like injectQuote but has no cap and takes the theme from the caller. The container is
     * shown when market or fundCategoryAbbr has entries, but labels are made only from market
     * entries.
     */
    protected fun injectQuoteAndFund(container: WrapLayout, news: News, isWhiteTheme: Boolean = false) {
        val marketList = news.market
        val isHasMarketData = marketList?.isNotEmpty() == true
        val isHasFundCategoryAbbrData = news.fundCategoryAbbr?.isNotEmpty() == true
        val isHasETFData = news.etf?.isNotEmpty() == true

        container.removeAllViews()
        if (!isHasMarketData && !isHasFundCategoryAbbrData) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            val inflater = LayoutInflater.from(container.context)

            if (isHasMarketData) {
                marketList!!.forEach { market ->
                    val quoteLayout = inflater.inflate(
                        R.layout.widget_inline_quote_label_container,
                        container,
                        false
                    ) as LinearLayout
                    val quoteContainer =
                        quoteLayout.findViewById<QuoteInlineLabel>(R.id.quote_container)
                    quoteContainer.setTheme(isWhiteTheme)
                    quoteContainer.setMarket(market!!, news.paidNewsType.isFree)
                    container.addView(quoteLayout)
                }
            }

        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Default does nothing; subclasses that show data override it.
     */
    open fun bindData(item: Any?, innerChannel: NewsTab?) {

    }
}
