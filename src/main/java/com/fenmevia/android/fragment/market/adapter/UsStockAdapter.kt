/*
 * Drives a RecyclerView market list of US stock sections as one flat row list of headers, quotes,
 * spacers, an ad row, a quote switcher and an index pager, with each row type mapped to a view
 * type and a view holder. Quotes live in UsStockComponent objects, one per section or source list.
 * The composite sections USStock, ADR and ETF are refilled from whichever source list the header
 * sub-tabs select, and DJI30 shows one ten-quote slice at a time. UsStockItems owns the row list
 * and pairs its changes with notify calls, so expanding, sorting, tab switching and grid padding
 * all pass through it. The companion's span size and grid flag are shared by every instance and
 * decide both the row layouts and whether quotes are padded to full rows of three.
 */
package com.fenmevia.android.fragment.market.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.fragment.market.fragment.marketV20.sub.FundActivity
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.fragment.market.widget.QuoteVH
import com.fenmevia.android.fragment.market.widget.carouselAd.CarouselAdVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketGridDummyVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketProductMarginVH
import com.fenmevia.android.fragment.market.widget.marketV20.QuoteSwitcherVH
import com.fenmevia.android.fragment.market.widget.sider.PageSliderView
import com.fenmevia.android.fragment.market.widget.usStock.USIndexChartVH
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.model.data.usStock.UsStockAd
import com.fenmevia.android.model.data.usStock.UsStockHeader
import com.fenmevia.android.model.data.usStock.UsStockRadar
import com.fenmevia.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import callback.CarouselAdCallback
import analytics.AnalyticsAction
import app.fund.model.EmptyStateItem
import app.fund.model.FundSearchCondition
import app.fund.model.QuoteSwitcherItem
import admodel.CarouselAdItem
import usindex.IndexPagerItem
import app.market.model.QuoteListHolder
import app.market.usstock.UsStockManager

class UsStockAdapter(
    private val context: Context?,
    private val setSpanSizeEvent: (Int) -> Unit
) : RecyclerView.Adapter<BaseQuoteVH>(), CarouselAdCallback {

    /**
     * Grid state lives in the companion, so every adapter instance and every caller of these
     * functions sees the same values. setSpanSize writes spanSize and derives showAll from it, and
     * resetSpanSize restores grid mode with three columns.
     */
    companion object {
        private var showAll = true
        private var spanSize = 3

        fun currentSpanSize(): Int {
            return spanSize
        }

        /**
         * Only quote rows (1003) take a single column; every other view type, listed or not, spans
         * spanSize. With spanSize 3, quotes sit three to a row under full-width headers and
         * spacers, and with spanSize 1 every row is full width.
         */
        fun spanSizeOf(viewType: Int): Int {
            return when (viewType) {
                0, 50, 100, 501, 502, 1001, 1002, 1004 -> spanSize
                1003 -> 1
                else -> spanSize
            }
        }

        fun isGridMode(): Boolean {
            return showAll
        }

        fun resetSpanSize() {
            showAll = true
            spanSize = 3
        }
    }

    /**
     * Column a section is sorted by; Default keeps the order the quotes arrived in.
     */
    enum class SortTarget {
        Default, Close, ChangePercent, Change
    }

    enum class SortColumn {
        TRADE, SYMBOL_NAME, CHANGE, CHANGE_PERCENT
    }

    /**
     * Key used by sort. Default yields null, though sort never reaches it because it skips
     * Default. Quotes whose value is null come first in ascending order and last in descending
     * order, since Kotlin treats null as less than any value and sortByDescending reverses that.
     */
    private fun Quote.getSortTarget(target: SortTarget): Float? = when (target) {
        SortTarget.Close -> getClose()
        SortTarget.ChangePercent -> getChangePercent()
        SortTarget.Change -> getChange()
        SortTarget.Default -> null
    }

    /**
     * Number of sub-tabs a section header shows; NONE hides them all.
     */
    enum class SubTabCount {
        TWO, THREE, NONE
    }

    enum class SortOrder {
        ASC, DESC
    }

    /**
     * Selects the source list that refreshUsStock copies into the composite USStock section.
     */
    enum class UsStockListType {
        USTOP10, USMV10
    }

    /**
     * Selects which chunk of ten DJI30 quotes getQuotes returns: chunk 0, 1 or 2.
     */
    enum class DjSection {
        DJ01_10, DJ11_20, DJ21_30
    }

    /**
     * Selects tadr10 or cadr10 as the source copied into the adr section by refreshAdr.
     */
    enum class AdrType {
        TWADR, CNADR
    }

    /**
     * Selects topEtf, fiEtf or prodEtf as the source copied into the etf section by refreshEtf.
     */
    enum class EtfType {
        TOPETF, FIETF, PRODETF
    }

    /**
     * Holds one section's quotes together with its own sort and expand state. Being an inner
     * class, it reads the adapter's djSection and the shared showAll, so the same stored data
     * comes out sliced or padded differently depending on outer state. Padding quotes are kept
     * apart in dummyQuotes and are only appended to what getDisplayQuotes returns.
     */
    inner class UsStockComponent(val usType: String, val usTitle: String) {

        private var header: UsStockHeader = UsStockHeader(usType, usTitle)

        /**
         * DESC is preset, but the target starts as Default, so quotes keep their given order until
         * a column is tapped.
         */
        var sortOrder: SortOrder = SortOrder.DESC
        var sortTarget: SortTarget = SortTarget.Default
        var isExpanded: Boolean = true
            private set
        private var shownCount = 0
        private var quoteList: MutableList<Quote> = ArrayList()
        val dummyQuotes: MutableList<Quote> = ArrayList()

        fun toggleExpanded() {
            isExpanded = !isExpanded
        }

        /**
         * Keeps each quote whose symbol lacks the dummy marker, re-applies the section's current
         * sort so a refresh keeps the column the user chose, and drops the old padding so
         * getDisplayQuotes recomputes it for the new count. The stored list is a new ArrayList
         * holding the same Quote objects, so a source component and the composite section filled
         * from it share instances.
         */
        fun setQuotes(list: List<Quote>) {
            val filtered = ArrayList<Quote>()
            for (quote in list) {
                if (quote.getSymbol() != null &&
                    quote.getSymbol()!!.contains("dummy")
                ) {
                    continue
                }
                filtered.add(quote)
            }
            quoteList = filtered
            sort(sortTarget, sortOrder)
            dummyQuotes.clear()
        }

        fun getQuotes(): MutableList<Quote> {
            // For every type except DJI30 the returned list is quoteList itself, so
            // getDisplayQuotes appending padding to it changes the stored list. This filter runs
            // on every call and strips entries whose symbolCode carries the dummy marker before
            // anything else reads the list.
            quoteList = quoteList.filterTo(ArrayList()) { !it.symbolCode.contains("dummy") }
            // DJI30 returns a copy of one ten-quote chunk picked by djSection. With 30 quotes
            // chunked(10) gives three chunks; with 15 it gives two, so DJ21_30 indexes chunk 2 and
            // throws IndexOutOfBoundsException, which allDji30Quotes absorbs with runCatching. An
            // empty list returns an empty result without indexing.
            if (usType == "DJI30") {
                return if (quoteList.size > 0) {
                    val list = quoteList.chunked(10)
                    val value = when (djSection) {
                        DjSection.DJ01_10 -> {
                            0
                        }
                        DjSection.DJ11_20 -> {
                            1
                        }
                        DjSection.DJ21_30 -> {
                            2
                        }
                    }
                    list[value].toMutableList()
                } else {
                    ArrayList()
                }
            }
            return quoteList
        }

        // Pads the last grid row of three with placeholder quotes.
        fun addDummyQuotes(): UsStockComponent {
            // Cleared first so repeated calls replace the placeholders instead of adding more.
            dummyQuotes.clear()
            // The padding count completes the last row of three. 10 quotes leave remainder 1, so
            // lastDummyIndex is 1 and two placeholders are added to make 12; remainder 2 adds one;
            // remainder 0 adds none. Each placeholder's id continues from the real count, and its
            // string fields hold both the section type and the dummy marker, which toggleComponent
            // and removeDummies match on later.
            val quoteMod = getQuotes().size % 3
            val lastDummyIndex = when (quoteMod) {
                1 -> 1
                2 -> 0
                else -> -1
            }
            val quoteListSize = getQuotes().size
            if (lastDummyIndex in 0..1) {
                for (i in 0..lastDummyIndex) {
                    dummyQuotes.add(
                        Quote(
                            quoteListSize + i,
                            "${usType}dummy $usType $i",
                            usType,
                            "${usType}dummy $usType $i",
                            null,
                            null,
                            null,
                            null,
                            false
                        )
                    )
                }
            }
            return this
        }

        /**
         * Returns the rows as the list shows them. In grid mode padding is computed only when none
         * is stored yet and is then appended; in list mode stored padding is discarded. groupIndex
         * is then set to each quote's position within the section, padding included, and the size
         * is cached in shownCount.
         */
        fun getDisplayQuotes(): MutableList<Quote> {
            val list = getQuotes()
            // showAll is the companion's shared flag, so switching mode on any adapter changes
            // what every section returns from here.
            if (showAll) {
                if (dummyQuotes.size == 0) {
                    addDummyQuotes()
                }
                list.addAll(dummyQuotes)
            } else {
                dummyQuotes.clear()
            }
            list.forEachIndexed { index, quote ->
                quote.groupIndex = index
            }
            shownCount = list.size
            return list
        }

        /**
         * Identity hashes of the exact objects currently displayed, padding included.
         * toggleComponent removes rows by these rather than by equality, so it only finds objects
         * that are still the ones inserted into the row list.
         */
        fun getQuoteHashCodes(): MutableList<Int> {
            val list = mutableListOf<Int>()
            getDisplayQuotes().forEach {
                list.add(getIdentityHashCode(it))
            }
            return list
        }

        /**
         * Recomputes through getDisplayQuotes instead of returning the cached shownCount, so it
         * also creates padding and reassigns groupIndex as a side effect.
         */
        fun getDisplaySize(): Int {
            shownCount = getDisplayQuotes().size
            return shownCount
        }

        /**
         * Sorts the stored list in place with a stable sort; padding is kept apart and is not
         * sorted. Default leaves the order untouched. For DJI30 the whole list is sorted before
         * getQuotes slices it, so the 1-10 tab shows the first ten of the sorted thirty rather
         * than its own ten reordered.
         */
        fun sort(sortTarget: SortTarget, sortAscDesc: SortOrder) {
            if (sortTarget != SortTarget.Default) {
                when (sortAscDesc) {
                    SortOrder.ASC -> {
                        quoteList.sortBy {
                            it.getSortTarget(sortTarget)
                        }
                    }
                    SortOrder.DESC -> {
                        quoteList.sortByDescending {
                            it.getSortTarget(sortTarget)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sub-tab selections. They are read when composite sections are refilled and when headers are
     * bound, and they survive rebinding because they are kept on the adapter rather than on the
     * view holders.
     */
    private var listType: UsStockListType = UsStockListType.USTOP10
    private var djSection: DjSection = DjSection.DJ01_10
    private var adrType: AdrType = AdrType.TWADR
    private var etfType: EtfType = EtfType.TOPETF
    private var usIndexQuotes: List<Quote> = ArrayList()
    /**
     * Row model. Every structural change to the displayed list goes through this object so that
     * positions and notify calls agree with dataList.
     */
    private var items: UsStockItems = UsStockItems()
    private var switcherItem: QuoteSwitcherItem = QuoteSwitcherItem()
    /**
     * Set by addUsIndexZone and cleared by clear.
     */
    private var usIndexZone: QuoteListHolder? = null
    /**
     * Index pager page last selected. setIndexPage writes it and both index view holders read it,
     * so the pager and its slider show the same page across rebinds.
     */
    private var indexSpanValue = 0

    /**
     * One component per section or source list. nahuss, usStock, dji30, usSemi10, sbup, adr and
     * etf are the displayed sections. usTop10, usMv10, tadr10, cadr10, fiEtf, topEtf and prodEtf
     * only feed the composite sections. dummy is the empty fallback that getComponent returns for
     * unknown types.
     */
    private val nahuss = UsStockComponent("NAHUSS", "熱門美股")
    private val usStock = UsStockComponent("USStock", "美股")
    private val usTop10 = UsStockComponent("USTOP10", "美股10大明星股")
    private val usMv10 = UsStockComponent("USMV10", "美股市值前 10大")
    private val dji30 = UsStockComponent("DJI30", "道瓊 30")
    private val usSemi10 = UsStockComponent("USSEMI10", "美半導體龍頭")
    private val sbup = UsStockComponent("SBUP", "美國公債殖利率")
    private val adr = UsStockComponent("ADR", "ADR")
    private val tadr10 = UsStockComponent("TADR10", "台股十大 ADR")
    private val cadr10 = UsStockComponent("CADR10", "中概股十大 ADR")
    private val etf = UsStockComponent("ETF", "ETF")
    private val fiEtf = UsStockComponent("FIETF", "固定收益 ETF")
    private val topEtf = UsStockComponent("TOPETF", "ETF 龍頭")
    private val prodEtf = UsStockComponent("PRODETF", "商品 ETF")
    private val dummy = UsStockComponent("DUMMY", "DUMMY 空組成")

    /**
     * Binds a header's sort row. Each of the three columns gets a click handler that flips the
     * order when that column is already the sort target and otherwise starts descending. The
     * handler stores the result on the component and has items re-sort that section's rows in
     * place. After wiring, the row is reset and the current target and order are painted back, so
     * a recycled header shows the state of the section now bound to it.
     */
    fun bindSortViews(
        context: Context,
        usComponent: UsStockComponent,
        txvClose: AppCompatTextView,
        txvChangePercent: AppCompatTextView,
        txvChange: AppCompatTextView,
        priceUp: AppCompatImageView,
        priceDown: AppCompatImageView,
        changePercentUp: AppCompatImageView,
        changePercentDown: AppCompatImageView,
        changeUp: AppCompatImageView,
        changeDown: AppCompatImageView,
        layout: ConstraintLayout?,
        view: View?
    ) {
        val usType = usComponent.usType
        val tvs = listOf(
            txvClose,
            txvChangePercent,
            txvChange
        ).toMutableList()
        val closePercentTvs = listOf(
            txvClose,
            txvChangePercent
        ).toMutableList()
        val upArrows = listOf(
            priceUp,
            changePercentUp,
            changeUp
        ).toMutableList()
        val downArrows = listOf(
            priceDown,
            changePercentDown,
            changeDown
        ).toMutableList()
        // Pairs each up arrow with its down arrow. All six are made visible, because
        // resetSortViews and the highlight only swap their images.
        val pairedArrows = upArrows.zip(downArrows) { upArrow, downArrow ->
            listOf(upArrow, downArrow)
        }
        pairedArrows.flatten().toMutableList().forEach { it.visibility = View.VISIBLE }
        // The sort row (layout) is hidden in grid mode and follows the expand state in list mode.
        // The divider (view) does the opposite: it shows in grid mode or when a list-mode section
        // is collapsed.
        layout?.let {
            it.visibility = if (showAll) {
                View.GONE
            } else {
                if (usComponent.isExpanded) View.VISIBLE else View.GONE
            }
        }
        layout?.let {
            it.visibility = if (showAll) {
                View.GONE
            } else {
                if (usComponent.isExpanded) View.VISIBLE else View.GONE
            }
        }
        view?.let {
            it.visibility = if (showAll) {
                View.VISIBLE
            } else {
                if (usComponent.isExpanded) View.GONE else View.VISIBLE
            }
        }
        tvs.forEach {
            it.setTextColor(AppUtils.getColor(R.color.trade_footer_text))
        }
        txvClose.setOnClickListener {
            resetSortViews(tvs, closePercentTvs, upArrows, downArrows, context, txvChange)
            // Worked case: with target Close and DESC, tapping Close gives ASC, and tapping it
            // again gives DESC. Coming from ChangePercent, tapping Close always gives DESC.
            val newOrder = if (usComponent.sortTarget == SortTarget.Close) {
                when (usComponent.sortOrder) {
                    SortOrder.ASC -> SortOrder.DESC
                    SortOrder.DESC -> SortOrder.ASC
                }
            } else {
                SortOrder.DESC
            }
            usComponent.sortOrder = newOrder
            usComponent.sortTarget = SortTarget.Close
            // Rewrites this section's rows after the header in dataList and notifies them as
            // changed. The header itself is not notified, so its highlight is painted directly on
            // the next lines.
            items.sortComponent(usType, SortTarget.Close, usComponent.sortOrder)
            txvClose.setTextColor(context.getColor(R.color.nav_text))
            when (usComponent.sortOrder) {
                SortOrder.ASC -> priceUp.setImageResource(R.drawable.ic_sort_up_dark)
                SortOrder.DESC -> priceDown.setImageResource(R.drawable.ic_sort_down_dark)
            }
        }
        txvChangePercent.setOnClickListener {
            resetSortViews(tvs, closePercentTvs, upArrows, downArrows, context, txvChange)
            val newOrder = if (usComponent.sortTarget == SortTarget.ChangePercent) {
                when (usComponent.sortOrder) {
                    SortOrder.ASC -> SortOrder.DESC
                    SortOrder.DESC -> SortOrder.ASC
                }
            } else {
                SortOrder.DESC
            }
            usComponent.sortOrder = newOrder
            usComponent.sortTarget = SortTarget.ChangePercent
            items.sortComponent(usType, SortTarget.ChangePercent, usComponent.sortOrder)
            txvChangePercent.setTextColor(context.getColor(R.color.nav_text))
            when (usComponent.sortOrder) {
                SortOrder.ASC -> changePercentUp.setImageResource(R.drawable.ic_sort_up_dark)
                SortOrder.DESC -> changePercentDown.setImageResource(R.drawable.ic_sort_down_dark)
            }
        }
        txvChange.setOnClickListener {
            resetSortViews(tvs, closePercentTvs, upArrows, downArrows, context, txvChange)
            val newOrder = if (usComponent.sortTarget == SortTarget.Change) {
                when (usComponent.sortOrder) {
                    SortOrder.ASC -> SortOrder.DESC
                    SortOrder.DESC -> SortOrder.ASC
                }
            } else {
                SortOrder.DESC
            }
            usComponent.sortOrder = newOrder
            usComponent.sortTarget = SortTarget.Change
            items.sortComponent(usType, SortTarget.Change, usComponent.sortOrder)
            // The change column is coloured through a span rather than setTextColor, so its first
            // characters keep the grey that resetSortViews set on the whole label.
            setChangeTextColor(txvChange, true)
            when (usComponent.sortOrder) {
                SortOrder.ASC -> changeUp.setImageResource(R.drawable.ic_sort_up_dark)
                SortOrder.DESC -> changeDown.setImageResource(R.drawable.ic_sort_down_dark)
            }
        }
        // Restores the highlight from component state. Default falls into the else branch, which
        // leaves only the reset look and keeps addedIcons null.
        resetSortViews(tvs, closePercentTvs, upArrows, downArrows, context, txvChange)
        // The one arrow to darken and its image, applied once after the when.
        var addedIcons: Pair<AppCompatImageView, Int>? = null
        when (usComponent.sortTarget) {
            SortTarget.Close -> {
                txvClose.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                addedIcons = when (usComponent.sortOrder) {
                    SortOrder.ASC ->
                        priceUp to R.drawable.ic_sort_up_dark
                    SortOrder.DESC ->
                        priceDown to R.drawable.ic_sort_down_dark
                }
            }
            SortTarget.ChangePercent -> {
                txvChangePercent.setTextColor(AppUtils.getColor(R.color.quote_sort_text))
                addedIcons = when (usComponent.sortOrder) {
                    SortOrder.ASC ->
                        changePercentUp to R.drawable.ic_sort_up_dark
                    SortOrder.DESC ->
                        changePercentDown to R.drawable.ic_sort_down_dark
                }
            }
            SortTarget.Change -> {
                setChangeTextColor(txvChange, true)
                addedIcons = when (usComponent.sortOrder) {
                    SortOrder.ASC ->
                        changeUp to R.drawable.ic_sort_up_dark
                    SortOrder.DESC ->
                        changeDown to R.drawable.ic_sort_down_dark
                }
            }
            else -> {
                /** no action **/
            }
        }
        addedIcons?.let { it.first.setImageResource(it.second) }
    }

    /**
     * Returns every column to the unsorted look: grey labels and the plain up and down arrows. The
     * change label gets its grey through setChangeTextColor, which colours from index 1.
     */
    private fun resetSortViews(
        tvs: List<AppCompatTextView>,
        closePercentTvs: List<AppCompatTextView>,
        upArrows: List<AppCompatImageView>,
        downArrows: List<AppCompatImageView>,
        context: Context,
        txvChange: AppCompatTextView
    ) {
        tvs.forEach {
            it.setTextColor(AppUtils.getColor(R.color.trade_footer_text))
        }
        closePercentTvs.forEach {
            it.setTextColor(context.getColor(R.color.trade_footer_text))
        }
        setChangeTextColor(txvChange, false)
        upArrows.forEach {
            it.setImageResource(R.drawable.ic_sort_up)
        }
        downArrows.forEach {
            it.setImageResource(R.drawable.ic_sort_down)
        }
    }

    // Colours the text from index 1 (index 2 when highlighted) to its end.
    private fun setChangeTextColor(view: AppCompatTextView, highlighted: Boolean) {
        val text = view.text
        // SpannableString copies the current text together with its existing spans, the new span
        // is laid over it, and the result is set back as spannable. The end index is the text
        // length, so the label needs at least start characters or setSpan rejects the range.
        val string = SpannableString(text)
        val colorRes = if (highlighted) R.color.quote_sort_text else R.color.trade_footer_text
        val span = ForegroundColorSpan(AppUtils.getColor(colorRes))
        val start = if (highlighted) 2 else 1
        string.setSpan(span, start, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        view.setText(string, TextView.BufferType.SPANNABLE)
    }

    /**
     * Displayed sections in display order. nextType encodes the same chain, and setSpanSize pads
     * only these sections.
     */
    fun getDefaultComponents(): List<UsStockComponent> {
        return listOf(
            nahuss, usStock, dji30, usSemi10, sbup, adr, etf
        )
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    /**
     * Maps the row model to a view type; the codes have to agree with onCreateViewHolder and
     * spanSizeOf. A row that matches no branch stays 0 and gets the dummy grid holder.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        // items.getItem returns null for a position past the end, and null matches no branch.
        when (items.getItem(position)) {
            is CarouselAdItem -> type = 1000
            is QuoteSwitcherItem -> type = 100
            is UsStockHeader -> type = 501
            is UsStockRadar -> type = 502
            is QuoteListHolder -> type = 1001
            is IndexPagerItem -> type = 1002
            is EmptyStateItem -> type = 1004
            is Quote -> type = 1003
        }
        return type
    }

    /**
     * Binds only when the row and holder types agree, so a mismatch leaves the holder as it was.
     * The radar branch checks the holder alone. EmptyStateItem rows get a holder but no binding.
     * The quote switcher receives the shared grid flag and the span-size callback passed to the
     * constructor.
     */
    override fun onBindViewHolder(holder: BaseQuoteVH, position: Int) {
        val item = items.getItem(position)
        item?.let {
            when {
                it is Quote && holder is QuoteVH -> {
                    holder.bindData(it)
                }
                it is CarouselAdItem && holder is CarouselAdVH -> {
                    holder.bindData(this)
                }
                it is QuoteListHolder && holder is USQuadIndexVH -> {
                    holder.bindData(usIndexQuotes)
                }
                it is IndexPagerItem && holder is USQuadStockIndexPagerSliderVH -> {
                    holder.bindSlider(indexSpanValue)
                }
                it is UsStockHeader && holder is UsStockHeaderVH -> {
                    holder.bindUsHeader(it.mUsType)
                }
                holder is UsStockRadarVH -> {
                    holder.bindData()
                }
                it is QuoteSwitcherItem && holder is QuoteSwitcherVH -> {
                    holder.bindData(
                        showAll,
                        AnalyticsAction.US_STOCK_CLICK,
                        setSpanSizeEvent
                    )
                }
            }
        }
    }

    /**
     * Creates the holder for a view type. Header and quote layouts are picked from state at
     * creation time: the hot-stock-only flag picks the header layout, and showAll picks the grid
     * cell or the list row for quotes. Every other type, including 0, gets the dummy grid holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuoteVH {
        val vh: BaseQuoteVH = when (viewType) {
            100 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_quote_switcher_layout, parent, false)
                QuoteSwitcherVH(view)
            }
            501 -> {
                val layoutId = when {
                    items.isHotStockOnly -> R.layout.widget_market_sort_header
                    else -> R.layout.widget_vh_market_us_stock_header
                }
                val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
                UsStockHeaderVH(view)
            }
            502 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_us_stock_radar, parent, false)
                UsStockRadarVH(view)
            }
            1000 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_carousel_ad, parent, false)
                CarouselAdVH(view)
            }
            1001 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_us_quad_stock_index, parent, false)
                USQuadIndexVH(view)
            }
            1002 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.widget_vh_us_quad_stock_index_pager_slider, parent, false)
                USQuadStockIndexPagerSliderVH(view)
            }
            1003 -> {
                val layoutId =
                    when {
                        showAll -> R.layout.widget_vh_product_quote_grid_item
                        else -> R.layout.widget_vh_global_index_list_item
                    }
                val view = LayoutInflater.from(context).inflate(
                    layoutId, parent, false
                )
                // QuoteVH gets the same mode flag that chose the layout just above.
                QuoteVH(view, showAll)
            }
            1004 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_product_margin, parent, false)
                MarketProductMarginVH(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_dummy_grid, parent, false)
                MarketGridDummyVH(view)
            }
        }

        return vh
    }

    /**
     * Callback from the carousel ad holder. Only the first row is checked, so the ad is removed
     * only when it sits at position 0.
     */
    override fun removeCarouselAd() {
        items.removeCarouselAd()
    }

    /**
     * addCarouselAd, addQuoteSwitcher, addUsIndexZone and clearItems change dataList without a
     * notify call, so the displayed list catches up only on a later notification.
     */
    fun addCarouselAd() {
        items.addCarouselAd()
    }

    fun addQuoteSwitcher() {
        items.addQuoteSwitcher()
    }

    fun addUsIndexZone(usIndexZone: QuoteListHolder) {
        items.addUsIndexZone(usIndexZone)
    }

    fun clearItems() {
        items.clear()
    }

    override fun getClickEvent(): AnalyticsAction {
        return AnalyticsAction.CAROUSEL_US_STOCK_LIST_CLICK
    }

    /**
     * Identity hash of the object rather than its equals-based hashCode, so two quotes with equal
     * contents stay distinguishable; distinct objects can still share a value.
     */
    fun getIdentityHashCode(any: Any): Int {
        return System.identityHashCode(any)
    }

    fun getHotStockComponent(): UsStockComponent {
        return items.getHotStockComponent()
    }

    fun getUsStockItems(): UsStockItems {
        return items
    }

    fun addAllComponents() {
        items.addAllComponents()
    }

    /**
     * Sets each quote's click analytics before storing the quotes in the hot-stock section. It
     * then switches the model to hot-stock-only mode, which appends nahuss's display rows to
     * whatever dataList already holds and refreshes the whole list.
     */
    fun setHotStockQuotes(quotes: List<Quote>) {
        for (quote in quotes) {
            quote.clickEvent = AnalyticsAction.US_STOCK_CLICK
        }
        nahuss.setQuotes(quotes)
        items.showHotStockOnly()
    }

    /**
     * Flips the expand state first, so toggleComponent sees the new state and inserts or removes
     * the section's rows to match. Returns the new state for the header to react to.
     */
    fun toggleExpand(type: String): Boolean {
        val component = getComponent(type)
        component.toggleExpanded()
        items.toggleComponent(component)
        return component.isExpanded
    }

    /**
     * Stores quotes for any section or source list by type; unknown types land in the empty
     * fallback. Rows already in dataList are not touched, so the new quotes appear only after a
     * refresh, an expand or a rebuild.
     */
    fun setQuotes(type: String, quoteList: List<Quote>) {
        getComponent(type).setQuotes(
            quoteList
        )
    }

    /**
     * Position 0 is where addUsIndexZone puts the QuoteListHolder; it stays there only while
     * nothing has been inserted ahead of it.
     */
    fun setUsIndexQuotes(usIndexQuotes: List<Quote>) {
        this.usIndexQuotes = usIndexQuotes
        notifyItemChanged(0)
    }

    /**
     * Switches layout mode. A size of 3 means grid: each expanded default section gets its padding
     * inserted after its last real quote. Any other size means list: all padding rows are removed
     * and the whole list is refreshed.
     */
    fun setSpanSize(size: Int) {
        spanSize = size
        showAll = (spanSize == 3)
        if (showAll) {
            getDefaultComponents().forEach {
                if (it.isExpanded)
                    items.addDummy(it)
            }
        } else {
            items.removeDummies()
        }
    }

    /**
     * Owns the flat row list that the RecyclerView reads through getItem and size. Each change to
     * dataList is paired with a notify call on the adapter, except in the inserters used while
     * building the list, so positions computed here have to match what the RecyclerView last saw.
     */
    inner class UsStockItems {

        private var dataList: MutableList<Any> = ArrayList()
        /**
         * Kept alongside dataList: the builders add sections and spacers to it, and clear empties
         * it.
         */
        private var componentList: MutableList<Any> = ArrayList()
        /**
         * Set only by showHotStockOnly, and clear leaves it as it is. It chooses the header layout
         * and makes bindUsHeader skip the lookups for the full header's views.
         */
        var isHotStockOnly: Boolean = false
            private set

        // Type of the section that follows the given one, or null after the last section.
        private fun nextType(usType: String): String? {
            // ETF and every unlisted type return null, which addDummy treats as an instruction to
            // append at the end.
            return when (usType) {
                "NAHUSS" -> "USStock"
                "ADR" -> "ETF"
                "SBUP" -> "ADR"
                "DJI30" -> "USSEMI10"
                "USStock" -> "DJI30"
                "USSEMI10" -> "SBUP"
                else -> null
            }
        }

        /**
         * First refills the three composite sections from their selected sources. Then, for each
         * component, it appends a header, the display rows if expanded, a spacer unless the type
         * is ETF, and after USStock the radar row with its own spacer. In the default order this
         * gives header NAHUSS, quotes, spacer, header USStock, quotes, spacer, radar, spacer,
         * header DJI30 and so on, ending with ETF's rows. No notify call is made.
         */
        private fun addComponents(vararg components: UsStockComponent) {
            refreshUsStock()
            refreshAdr()
            refreshEtf()
            val list = ArrayList<Any>()
            components.forEach {
                list.add(UsStockHeader(it.usType, it.usTitle))
                if (it.isExpanded) {
                    list.addAll(it.getDisplayQuotes())
                } else {
                    list.addAll(emptyList())
                }
                componentList.add(it)
                if (it.usType != etf.usType) {
                    list.add(EmptyStateItem())
                    componentList.add(EmptyStateItem())
                }
                if (it.usType == usStock.usType) {
                    addRadar(list)
                    addRadar(componentList)
                }
            }
            dataList.addAll(list)
        }

        /**
         * Radar row plus the spacer after it; called for both lists so they stay aligned.
         */
        private fun addRadar(list: MutableList<Any>) {
            list.add(UsStockRadar())
            list.add(EmptyStateItem())
        }

        /**
         * Copies the selected source into the composite section. setQuotes then sorts with the
         * composite's own sort settings and clears its padding.
         */
        private fun refreshAdr() {
            adr.setQuotes(
                when (adrType) {
                    AdrType.TWADR -> {
                        tadr10.getQuotes()
                    }
                    AdrType.CNADR -> {
                        cadr10.getQuotes()
                    }
                }
            )
        }

        /**
         * Same pattern as refreshAdr, for the etf section and its three sources.
         */
        private fun refreshEtf() {
            etf.setQuotes(
                when (etfType) {
                    EtfType.TOPETF -> {
                        topEtf.getQuotes()
                    }
                    EtfType.FIETF -> {
                        fiEtf.getQuotes()
                    }
                    EtfType.PRODETF -> {
                        prodEtf.getQuotes()
                    }
                }
            )
        }

        /**
         * Same pattern, for USStock fed by usTop10 or usMv10.
         */
        private fun refreshUsStock() {
            usStock.setQuotes(
                when (listType) {
                    UsStockListType.USTOP10 -> {
                        usTop10.getQuotes()
                    }
                    UsStockListType.USMV10 -> {
                        usMv10.getQuotes()
                    }
                }
            )
        }

        /**
         * Applies new values to every stored quote with a matching symbol across the displayed
         * sections and the source lists, including all three DJI30 slices. Composite sections
         * share Quote objects with their sources, so one object can appear twice in the collection
         * and is updated for each appearance. Updates mutate the objects in place, so rows already
         * in dataList change without being replaced, and one full refresh redraws them.
         */
        fun updateQuoteValues(newValueQuotes: List<Quote>) {
            val allList = listOf(
                nahuss,
                usStock,
                dji30,
                usSemi10,
                sbup,
                adr,
                etf,
                usTop10,
                usMv10,
                tadr10,
                cadr10,
                fiEtf,
                topEtf,
                prodEtf
            )
            val oldValueQuotes = ArrayList<Quote>().apply {
                allList.forEach {
                    addAll(if (it === dji30) allDji30Quotes() else it.getQuotes())
                }
            }
            // Each new quote scans the whole collection, so the cost grows with the new count
            // times the stored count. A symbol with no match is ignored.
            newValueQuotes.forEach { nQuote ->
                oldValueQuotes.filter { it.getSymbol() == nQuote.getSymbol() }.forEach { quote ->
                    quote.updateQuoteValue(nQuote)
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Collects every DJI30 quote by pointing the shared djSection at each slice in turn and
         * then restoring the user's selection. A missing slice yields an empty list: with 25
         * quotes this returns 10, 10 and 5, and with 15 it returns 10, 5 and nothing for the third
         * slice.
         */
        private fun allDji30Quotes(): List<Quote> {
            val section = djSection
            val all = DjSection.values().flatMap {
                djSection = it
                runCatching { dji30.getQuotes() }.getOrDefault(emptyList())
            }
            djSection = section
            return all
        }

        /**
         * Inserts a section's padding right after its last real quote. Example: with the header at
         * 5 and 10 quotes the position is 16, and remainder 1 puts two placeholders at 16 and 17.
         * ETF has no next type and no trailing spacer, so its padding is appended at the end and
         * the whole list refreshed. addDummyQuotes yields at most two quotes, so the size check
         * always passes, and with none nothing is inserted.
         */
        fun addDummy(usStockComponent: UsStockComponent) {
            val position = if (nextType(usStockComponent.usType) != null) {
                indexOfHeader(usStockComponent.usType) + usStockComponent.getQuotes().size + 1
            } else {
                -1
            }
            usStockComponent.addDummyQuotes()
            val list = usStockComponent.dummyQuotes
            if (list.size <= 2) {
                if (usStockComponent.usType == "ETF") {
                    dataList.addAll(list)
                    notifyDataSetChanged()
                } else {
                    dataList.addAll(position, list)
                    notifyItemRangeInserted(position, list.size)
                }
            }
        }

        fun addCarouselAd() {
            dataList.add(0, CarouselAdItem())
        }

        /**
         * A new switcher object on each call, kept in switcherItem and inserted at the top of both
         * lists.
         */
        fun addQuoteSwitcher() {
            switcherItem = QuoteSwitcherItem()
            dataList.add(0, switcherItem)
            componentList.add(0, switcherItem)
        }

        /**
         * The index zone takes positions 0 and 1, with its pager slider row right after it. Each
         * adder inserts at the top, so the one called last ends up first.
         */
        fun addUsIndexZone(usIndexZone: QuoteListHolder) {
            this@UsStockAdapter.usIndexZone = usIndexZone
            dataList.add(0, this@UsStockAdapter.usIndexZone!!)
            dataList.add(1, IndexPagerItem())
            componentList.add(0, this@UsStockAdapter.usIndexZone!!)
            componentList.add(1, IndexPagerItem())
        }

        /**
         * Records the pager page and redraws only the slider row found in dataList.
         */
        fun setIndexPage(page: Int) {
            indexSpanValue = page

            val pos = dataList.indexOfFirst { it is IndexPagerItem }

            notifyItemChanged(pos)
        }

        /**
         * Empties the model without notifying. isHotStockOnly and each component's quotes, sort
         * and expand state are left as they are.
         */
        fun clear() {
            this@UsStockAdapter.usIndexZone = null
            dataList.clear()
            componentList.clear()
        }

        /**
         * Position of the section's header row, or -1 when there is none, since indexOf(null)
         * finds nothing in a list of non-null rows.
         */
        fun indexOfHeader(usType: String): Int {
            val header = dataList.firstOrNull {
                when (it) {
                    is UsStockHeader -> it.mUsType == usType
                    else -> false
                }
            }
            return dataList.indexOf(header)
        }

        fun getHotStockComponent(): UsStockComponent {
            return nahuss
        }

        /**
         * An out-of-range position gives null instead of throwing. getItemViewType then falls back
         * to type 0, and onBindViewHolder binds nothing.
         */
        fun getItem(position: Int): Any? {
            return try {
                dataList[position]
            } catch (e: Exception) {
                null
            }
        }

        fun size(): Int {
            return dataList.size
        }

        fun isNotEmpty(): Boolean {
            return dataList.isNotEmpty()
        }

        fun addAllComponents() {
            addComponents(*getDefaultComponents().toTypedArray())
        }

        /**
         * Appends the hot-stock rows without any header row and refreshes everything.
         */
        fun showHotStockOnly() {
            isHotStockOnly = true
            dataList.addAll(nahuss.getDisplayQuotes())
            notifyDataSetChanged()
        }

        /**
         * Reloads a section after a sub-tab change. When expanded, the rows after its header are
         * removed, the composite is refilled, the new rows are inserted at the same spot, and the
         * section is re-sorted in place. When collapsed, only the data is refilled, so the new
         * list appears on the next expand. DJI30 is not a composite, so refreshSubList leaves it
         * alone and the new slice comes from djSection.
         */
        fun refreshComponent(usComponent: UsStockComponent) {
            if (usComponent.isExpanded) {
                val start = indexOfHeader(usComponent.usType) + 1
                // Counted before refreshSubList refills the composite.
                val todoRemoveSize = usComponent.getDisplaySize()
                // Rebuilds dataList without the positions from start up to start + size. Example:
                // with the header at 9 and 12 display rows, positions 10 to 21 are dropped.
                dataList = dataList.filterIndexedTo(ArrayList()) { index, _ ->
                    !(start <= index && index < start + todoRemoveSize)
                }
                notifyItemRangeRemoved(start, todoRemoveSize)

                refreshSubList(usComponent)
                // Inserted at the same start; getDisplaySize is recomputed for the notify and
                // matches the inserted list.
                dataList.addAll(start, usComponent.getDisplayQuotes())
                notifyItemRangeInserted(start, usComponent.getDisplaySize())

                // setQuotes already sorted the new data; sortComponent also rewrites those
                // positions and notifies them as changed.
                items.sortComponent(usComponent.usType, usComponent.sortTarget, usComponent.sortOrder)
            } else {
                refreshSubList(usComponent)
            }
        }

        /**
         * Header position plus one, which is the section's first row. If the header is missing,
         * indexOf(null) is -1 and this becomes 0.
         */
        fun toggleComponent(usComponent: UsStockComponent) {
            val headerPosition = dataList.firstOrNull {
                it is UsStockHeader && it.mUsType == usComponent.usType
            }.run {
                (dataList.indexOf(this) + 1)
            }

            // Expanding inserts the display rows right after the header, with padding included in
            // grid mode.
            if (usComponent.isExpanded) {
                val newList = usComponent.getDisplayQuotes()
                dataList.addAll(headerPosition, newList)
                notifyItemRangeInserted(headerPosition, newList.size)
            } else {
                // Collapsing removes, by object identity, every displayed quote of this section
                // wherever it sits, and notifies one range of that size after the header. It then
                // removes any remaining quote whose symbol contains the section type, which
                // catches padding whose strings are built from that type.
                val hashCodes = usComponent.getQuoteHashCodes()

                dataList = dataList.filterTo(ArrayList()) {
                    !(it is Quote && hashCodes.contains(getIdentityHashCode(it)))
                }

                notifyItemRangeRemoved(headerPosition, hashCodes.size)

                dataList.forEachIndexed { index, any ->
                    when (any) {
                        is Quote -> {
                            if (any.getSymbol()!!.contains("dummy") && any.getSymbol()!!.contains(usComponent.usType)) {
                                notifyItemRemoved(index)
                            }
                        }
                    }
                }

                dataList.removeAll {
                    if (it is Quote) {
                        it.getSymbol()?.contains(usComponent.usType) == true
                    } else {
                        false
                    }
                }
            }
            // Every header row is redrawn afterwards, so each header re-reads its expand state and
            // sort highlight.
            dataList.forEachIndexed { index, any ->
                when (any) {
                    is UsStockHeader -> {
                        notifyItemChanged(index)
                    }
                }
            }
        }

        /**
         * Drops padding from every section at once by the dummy marker in the symbol, then
         * refreshes the whole list.
         */
        fun removeDummies() {
            dataList.removeAll {
                it is Quote && it.getSymbol()?.contains("dummy") == true
            }
            notifyDataSetChanged()
        }

        /**
         * Expects at least one row, because dataList[0] on an empty list throws.
         */
        fun removeCarouselAd() {
            if (dataList[0] is CarouselAdItem) {
                dataList.removeAt(0)
                notifyItemRemoved(0)
            }
        }

        /**
         * Only the composite sections have a source to reload; other types are left as they are.
         */
        fun refreshSubList(usComponent: UsStockComponent) {
            when (usComponent.usType) {
                "ADR" -> {
                    refreshAdr()
                }
                "ETF" -> {
                    refreshEtf()
                }
                "USStock" -> {
                    refreshUsStock()
                }
            }
        }

        /**
         * Sorts a section and writes its display rows, padding last, over the positions right
         * after its header, then notifies that range as changed. It relies on those positions
         * holding this section's rows, since only their order changes and not their count. With no
         * header row present the write starts at 0, which fits a list holding only the hot-stock
         * rows.
         */
        fun sortComponent(type: String, sortTarget: SortTarget, sortAscDesc: SortOrder) {
            val headerPosition = dataList.firstOrNull {
                it is UsStockHeader && it.mUsType == type
            }.run {
                (dataList.indexOf(this) + 1)
            }
            getComponent(type).apply {
                // The stored list is sorted before getDisplayQuotes rebuilds the rows, so padding
                // stays at the end.
                sort(sortTarget, sortAscDesc)
                getDisplayQuotes().forEachIndexed { index, quote ->
                    dataList[index + headerPosition] = quote
                }
                notifyItemRangeChanged(headerPosition, getDisplaySize())
            }
        }
    }

    /**
     * Maps a type string to its component. Unknown strings get the empty dummy component, so
     * callers never get null, and writes for an unknown type are never shown.
     */
    private fun getComponent(type: String): UsStockComponent {
        return when (type) {
            "NAHUSS" -> {
                nahuss
            }
            "TADR10" -> {
                tadr10
            }
            "TOPETF" -> {
                topEtf
            }
            "USMV10" -> {
                usMv10
            }
            "ADR" -> {
                adr
            }
            "ETF" -> {
                etf
            }
            "SBUP" -> {
                sbup
            }
            "DJI30" -> {
                dji30
            }
            "DUMMY" -> {
                dummy
            }
            "FIETF" -> {
                fiEtf
            }
            "PRODETF" -> {
                prodEtf
            }
            "USTOP10" -> {
                usTop10
            }
            "USStock" -> {
                usStock
            }
            "USSEMI10" -> {
                usSemi10
            }
            "CADR10" -> {
                cadr10
            }
            else -> {
                dummy
            }
        }
    }

    /**
     * Radar row. Its button opens WebActivity on a fixed page with a flag asking it to take its
     * title from the page. The holder's context is cast to Activity, so the row has to be shown
     * inside an Activity.
     */
    inner class UsStockRadarVH(itemView: View) : BaseQuoteVH(itemView) {
        private var btnJoinUsStockLine: AppCompatButton = itemView.findViewById(R.id.btnJoinUsStockLine)
        fun bindData() {
            btnJoinUsStockLine.setOnClickListener {
                val bundle = Bundle()
                bundle.putString(
                    "WebViewUrlTag",
                    "http://campaign.example/topics/stockline/"
                )
                bundle.putBoolean("web.view.show.title.from.web", true)
                WebActivity.launch(itemView.context as Activity, bundle)
            }
        }
    }

    /**
     * Section header holder. Views that exist only in the full header layout are looked up on each
     * bind and stay null in hot-stock-only mode, so every use of them is null-safe. Binding wires
     * the sub-tabs for the section's type, starts an ad lookup for types that have one, sets up
     * expand and collapse on the title and arrow, and finally binds the sort row through the
     * adapter.
     */
    inner class UsStockHeaderVH(itemView: View) : BaseQuoteVH(itemView) {

        /**
         * Debounce time from elapsedRealtime, which is monotonic and unaffected by wall-clock
         * changes.
         */
        private var mLastClickTime = 0L
        /**
         * Ad lookup of the current binding. It is cancelled on each rebind so a late result for an
         * earlier section cannot reach this recycled view.
         */
        private var adJob: Job? = null

        private val txvClose: AppCompatTextView = itemView.findViewById(R.id.txvClose)
        private val txvChangePercent: AppCompatTextView =
            itemView.findViewById(R.id.txvChangePercent)
        private val txvChange: AppCompatTextView = itemView.findViewById(R.id.txvChange)

        private val priceUp: AppCompatImageView = itemView.findViewById(R.id.priceUp)
        private val priceDown: AppCompatImageView = itemView.findViewById(R.id.priceDown)

        private val changePercentUp: AppCompatImageView =
            itemView.findViewById(R.id.changePercentUp)
        private val changePercentDown: AppCompatImageView =
            itemView.findViewById(R.id.changePercentDown)

        private val changeUp: AppCompatImageView = itemView.findViewById(R.id.changeUp)
        private val changeDown: AppCompatImageView = itemView.findViewById(R.id.changeDown)

        private var imgArrExpand: AppCompatImageView? = null
        private var txvTitle: TextView? = null
        private var titleAdIcon: AppCompatImageView? = null
        private var titleAdContent: AppCompatTextView? = null

        private var txvTab1: TextView? = null
        private var txvTab2: TextView? = null
        private var txvTab3: TextView? = null

        private var div1: View? = null
        private var div2: View? = null

        private var txvMore: TextView? = null
        private var imgMore: AppCompatImageView? = null

        private var performanceHeader: ConstraintLayout? = null
        private var topDivider: View? = null

        /**
         * Taps within 500 ms of the last accepted tap are ignored. The rotation target comes from
         * the state before toggling: an expanded section, about to collapse, turns to -180, and a
         * collapsed one turns back to 0, matching the rest angles bindUsHeader sets. Analytics are
         * sent only when the section opens.
         */
        private fun execExpandTask(
            usComponent: UsStockComponent,
            adapter: UsStockAdapter,
            usType: String,
            usTitle: String
        ) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return
            }

            mLastClickTime = SystemClock.elapsedRealtime()

            val valToAnim = when (usComponent.isExpanded) {
                true -> {
                    -180f
                }
                else -> {
                    0f
                }
            }

            imgArrExpand?.animate()?.rotation(valToAnim)?.start()

            val expanded = adapter.toggleExpand(usType)

            if (expanded) {
                MainApplication.getInstance().trackEvent(
                    AnalyticsAction.US_STOCK_CLICK,
                    "美股_展開_$usTitle"
                )
            }

            // Grid mode leaves these two as bindSortViews set them, with the sort row hidden and
            // the divider shown.
            if (!showAll) {
                topDivider?.let {
                    it.visibility = if (expanded) View.GONE else View.VISIBLE
                }
                performanceHeader?.let {
                    it.visibility = if (expanded) View.VISIBLE else View.GONE
                }
            }
        }

        private fun resetTextColor() {
            listOf(txvTab1, txvTab2, txvTab3).forEach {
                it?.setTextColor(AppUtils.getColor(R.color.trade_footer_text))
            }
        }

        /**
         * Highlights one sub-tab after greying all three; any number outside 1 to 3 falls back to
         * tab 1.
         */
        private fun setTagRedColor(tab: Int) {
            resetTextColor()
            when (tab) {
                1 -> txvTab1
                2 -> txvTab2
                3 -> txvTab3
                else -> txvTab1
            }?.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
        }

        /**
         * Sets sub-tab visibility for the count. TWO shows tabs 1 and 2 with one divider, THREE
         * shows all three tabs with both dividers, and NONE hides them. The more link shows only
         * for NAHUSS. The last visible tab is pre-highlighted, and callers then apply the real
         * selection with setTagRedColor. Only the NONE branch for NAHUSS sets the more link's
         * click, which opens FundActivity with the hot-stock title, the grid flag and the US stock
         * list type.
         */
        private fun showThirdSubTab(
            usType: String,
            adapter: UsStockAdapter,
            h: SubTabCount
        ) {
            resetTextColor()

            listOf(
                txvTab1,
                txvTab2,
                txvTab3,
                div1,
                div2
            ).forEach {
                it?.visibility = if (h != SubTabCount.NONE) View.VISIBLE else View.GONE
            }

            listOf(txvTab3, div2).forEach {
                it?.visibility = if (h == SubTabCount.THREE) View.VISIBLE else View.GONE
            }

            listOf(txvMore, imgMore).forEach {
                it?.visibility = if (usType == "NAHUSS") View.VISIBLE else View.GONE
            }

            when (h) {
                SubTabCount.THREE -> txvTab3?.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
                SubTabCount.TWO -> txvTab2?.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
                SubTabCount.NONE -> {
                    listOf(
                        txvTab1,
                        txvTab2,
                        txvTab3,
                        div1,
                        div2
                    ).forEach {
                        it?.visibility = View.GONE
                    }

                    if (usType == "NAHUSS") {
                        listOf(txvMore, imgMore).forEach {
                            it?.visibility = View.VISIBLE
                        }

                        txvMore?.setOnClickListener {
                            val onClick: FundSearchCondition =
                                FundSearchCondition(
                                    adapter.nahuss.usTitle,
                                    showAll,
                                    FundSearchCondition.FundListType.USSTOCK
                                )
                            FundActivity.launch(
                                onClick
                            )
                        }
                    }
                }
            }
        }

        fun bindUsHeader(
            usType: String
        ) {
            // findViewById gives null for ids the layout lacks, so any view absent from the layout
            // in use stays null.
            if (!items.isHotStockOnly) {
                try {
                    imgArrExpand = itemView.findViewById(R.id.imgArrExpand)
                    txvTitle = itemView.findViewById(R.id.txvTitle)
                    titleAdIcon = itemView.findViewById(R.id.titleAdIcon)
                    titleAdContent = itemView.findViewById(R.id.titleAdContent)
                    txvTab1 = itemView.findViewById(R.id.txvTab1)
                    txvTab2 = itemView.findViewById(R.id.txvTab2)
                    txvTab3 = itemView.findViewById(R.id.txvTab3)
                    div1 = itemView.findViewById(R.id.div1)
                    div2 = itemView.findViewById(R.id.div2)
                    txvMore = itemView.findViewById(R.id.txvMore)
                    imgMore = itemView.findViewById(R.id.imgMore)
                    performanceHeader = itemView.findViewById(R.id.performanceHeader)
                    topDivider = itemView.findViewById(R.id.topDivider)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // An unknown type resolves to the empty fallback component, and that component's title
            // is shown.
            val usHeaderItems = getComponent(usType)

            val usTitle = usHeaderItems.usTitle

            // Sub-tab wiring per type. Each click stores the selection on the adapter, reloads the
            // section through refreshComponent, highlights the tab and logs analytics. After
            // wiring, the stored selection is highlighted so a rebind shows it. ADR maps tab 1 to
            // CNADR and tab 2 to TWADR.
            when (usType) {
                "ADR" -> {
                    txvTab1?.text = "中概股"
                    txvTab2?.text = "台股"
                    txvTab3?.text = ""
                    showThirdSubTab(usType, this@UsStockAdapter, SubTabCount.TWO)
                    txvTab2?.setOnClickListener {
                        adrType = AdrType.TWADR
                        items.refreshComponent(
                            adr
                        )
                        setTagRedColor(2)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_台股"
                        )
                    }
                    txvTab1?.setOnClickListener {
                        adrType = AdrType.CNADR
                        items.refreshComponent(
                            adr
                        )
                        setTagRedColor(1)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_中概股"
                        )
                    }
                    setTagRedColor(
                        when (adrType) {
                            AdrType.TWADR -> {
                                2
                            }
                            AdrType.CNADR -> {
                                1
                            }
                        })
                }
                "ETF" -> {
                    // ETF maps tab 1 to PRODETF, tab 2 to FIETF and tab 3 to TOPETF.
                    txvTab1?.text = "商品"
                    txvTab2?.text = "固定收益"
                    txvTab3?.text = "龍頭"
                    showThirdSubTab(usType, this@UsStockAdapter, SubTabCount.THREE)
                    txvTab1?.setOnClickListener {
                        etfType = EtfType.PRODETF
                        items.refreshComponent(
                            etf
                        )
                        setTagRedColor(1)

                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_商品"
                        )
                    }

                    txvTab2?.setOnClickListener {
                        etfType = EtfType.FIETF
                        items.refreshComponent(
                            etf
                        )

                        setTagRedColor(2)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_固定收益"
                        )
                    }

                    txvTab3?.setOnClickListener {
                        etfType = EtfType.TOPETF
                        items.refreshComponent(
                            etf
                        )
                        setTagRedColor(3)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_龍頭"
                        )
                    }
                    setTagRedColor(
                        when (etfType) {
                            EtfType.PRODETF -> {
                                1
                            }
                            EtfType.FIETF -> {
                                2
                            }
                            EtfType.TOPETF -> {
                                3
                            }
                        })
                }
                "DJI30" -> {
                    // DJI30 tabs run right to left: tab 3 is DJ01_10 and tab 1 is DJ21_30, and the
                    // highlight mapping below follows the same reversal.
                    showThirdSubTab(usType, this@UsStockAdapter, SubTabCount.THREE)
                    txvTab3?.text = "1-10"
                    txvTab2?.text = "11-20"
                    txvTab1?.text = "21-30"

                    txvTab3?.setOnClickListener {
                        djSection = DjSection.DJ01_10
                        items.refreshComponent(dji30)
                        setTagRedColor(3)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_1-10"
                        )
                    }

                    txvTab2?.setOnClickListener {
                        djSection = DjSection.DJ11_20
                        items.refreshComponent(dji30)
                        setTagRedColor(2)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_11-20"
                        )
                    }

                    txvTab1?.setOnClickListener {
                        djSection = DjSection.DJ21_30
                        items.refreshComponent(dji30)
                        setTagRedColor(1)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_21-30"
                        )
                    }
                    setTagRedColor(
                        when (djSection) {
                            DjSection.DJ21_30 -> {
                                1
                            }
                            DjSection.DJ11_20 -> {
                                2
                            }
                            DjSection.DJ01_10 -> {
                                3
                            }
                        })
                }

                "USStock" -> {
                    // USStock maps tab 1 to USMV10 and tab 2 to USTOP10.
                    txvTab1?.text = "市值前10大"
                    txvTab2?.text = "10大明星股"
                    txvTab3?.text = ""

                    showThirdSubTab(usType, this@UsStockAdapter, SubTabCount.TWO)

                    txvTab1?.setOnClickListener {
                        listType = UsStockListType.USMV10
                        items.refreshComponent(
                            usStock
                        )
                        setTagRedColor(1)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_市值前10大"
                        )
                    }
                    txvTab2?.setOnClickListener {
                        listType = UsStockListType.USTOP10
                        items.refreshComponent(
                            usStock
                        )
                        setTagRedColor(2)
                        MainApplication.getInstance().trackEvent(
                            AnalyticsAction.US_STOCK_CLICK,
                            "美股_10大明星股"
                        )
                    }
                    setTagRedColor(
                        when (listType) {
                            UsStockListType.USMV10 -> {
                                1
                            }
                            UsStockListType.USTOP10 -> {
                                2
                            }
                        })
                }

                else -> {
                    // Every other type has no sub-tabs; for NAHUSS the more link is shown instead.
                    showThirdSubTab(usType, this@UsStockAdapter, SubTabCount.NONE)
                }
            }

            adJob?.cancel()
            // Runs on the main dispatcher. Only USSEMI10 and SBUP have an ad, and the fetched ad
            // is shown only if this job is still active and the ad has content; otherwise both ad
            // views are hidden. All other types hide the ad views straight away.
            adJob = CoroutineScope(Dispatchers.Main).launch {
                val list = listOf(
                    titleAdIcon,
                    titleAdContent
                )

                when (usType) {
                    "USSEMI10", "SBUP" -> {
                        val manager = UsStockManager()
                        val ad: UsStockAd? = when (usType) {
                            "USSEMI10" -> {
                                manager.fetchUsStockSemiConductorAd()
                            }
                            "SBUP" -> {
                                manager.fetchUsStockDebtAd()
                            }
                            else -> null
                        }
                        // Throws CancellationException if this binding was replaced during the
                        // fetch, so the views are left to the newer job.
                        ensureActive()
                        if (ad != null && ad.content.isNotEmpty()) {
                            titleAdContent?.text = ad.content
                            list.forEach { adView ->
                                if (adView != null) {
                                    adView.visibility = View.VISIBLE
                                    adView.setOnClickListener {
                                        adClick(usType, ad, ad)
                                    }
                                }
                            }
                        } else {
                            list.forEach {
                                it?.visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        list.forEach {
                            it?.visibility = View.GONE
                        }
                    }
                }
            }

            // The title and the arrow both toggle the section through the same debounced task.
            imgArrExpand?.setOnClickListener {
                execExpandTask(
                    usComponent = usHeaderItems,
                    adapter = this@UsStockAdapter,
                    usType = usType,
                    usTitle = usTitle
                )
            }

            txvTitle?.setOnClickListener {
                execExpandTask(
                    usComponent = usHeaderItems,
                    adapter = this@UsStockAdapter,
                    usType = usType,
                    usTitle = usTitle
                )
            }
            // Rest angle from the current state, 0 when expanded and -180 when collapsed. It is
            // set directly, so a rebind does not animate.
            imgArrExpand?.let {
                it.setImageResource(R.drawable.ic_title_expand)
                val valToAnim = when (usHeaderItems.isExpanded) {
                    true -> {
                        0f
                    }
                    else -> {
                        -180f
                    }
                }
                it.rotation = valToAnim
            }
            imgArrExpand?.visibility = View.VISIBLE
            txvTitle?.text = usTitle

            // The sort row is bound last, once performanceHeader and topDivider have been resolved
            // for this layout.
            bindSortViews(
                context = this@UsStockHeaderVH.itemView.context,
                usComponent = usHeaderItems,
                txvClose = txvClose,
                txvChangePercent = txvChangePercent,
                txvChange = txvChange,
                priceUp = priceUp,
                priceDown = priceDown,
                changePercentUp = changePercentUp,
                changePercentDown = changePercentDown,
                changeUp = changeUp,
                changeDown = changeDown,
                layout = performanceHeader,
                view = topDivider
            )
        }

        /**
         * Logs the click with an action chosen by type (SBUP, or the semiconductor action
         * otherwise) and the ad text shown. It then opens the ad's address with ACTION_VIEW when
         * that address is non-empty. Nothing opens if the adapter was created without a context.
         */
        private fun adClick(
            usType: String,
            ad: UsStockAd,
            ad1: UsStockAd?
        ) {
            val action = when (usType) {
                "USSEMI10" -> AnalyticsAction.US_STOCK_SEMICONDUCTOR_CLICK
                "SBUP" -> AnalyticsAction.US_STOCK_DEBT_CLICK
                else -> AnalyticsAction.US_STOCK_SEMICONDUCTOR_CLICK
            }
            MainApplication.getInstance().trackEvent(
                action,
                "美股_文字廣告_${titleAdContent?.text}"
            )
            if (ad.url.isNotEmpty()) {
                this@UsStockAdapter.context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            ad1?.url
                        )
                    )
                )
            }
        }

    }

    /**
     * Page indicator under the index pager; it shows indexSpanValue as passed in by
     * onBindViewHolder.
     */
    inner class USQuadStockIndexPagerSliderVH(itemView: View) : BaseQuoteVH(itemView) {
        var pageSliderView: PageSliderView = itemView.findViewById(R.id.pageSliderView)
        fun bindSlider(page: Int) {
            pageSliderView.setPage(page)
        }
    }

    /**
     * Index pager row holding three pages of up to four index charts. bindData restores the stored
     * page without animation. The callback is removed before it is added, so repeated binds keep a
     * single registration.
     */
    inner class USQuadIndexVH(itemView: View) : BaseQuoteVH(itemView) {
        private val usIndexViewPager: ViewPager2 = itemView.findViewById(R.id.usIndexViewPager)
        private val usIndexPagerAdapter: IndexPagerAdapter = IndexPagerAdapter()
        private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The selected page is stored in indexSpanValue and the slider row is redrawn
                // to match, after the list's layout pass that may have selected it.
                usIndexViewPager.post { getUsStockItems().setIndexPage(position) }
            }
        }
        fun bindData(usIndexQuotes: List<Quote>) {
            usIndexViewPager.adapter = usIndexPagerAdapter
            usIndexPagerAdapter.setQuotes(usIndexQuotes)
            usIndexViewPager.setCurrentItem(indexSpanValue, false)
            usIndexViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            usIndexViewPager.registerOnPageChangeCallback(pageChangeCallback)
        }

        inner class IndexPagerAdapter :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private var quotes: List<Quote> = ArrayList()

            /**
             * Stores the list without notifying; bindData calls this right after attaching the
             * adapter.
             */
            fun setQuotes(usIndexQuotes: List<Quote>) {
                quotes = usIndexQuotes
            }

            /**
             * Page p shows the p-th chunk of four quotes. 11 quotes give pages of 4, 4 and 3. With
             * 6 quotes, page 0 is full, page 1 gets two charts and page 2 stays unbound, since 6 >
             * 8 fails.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val chartHolder = holder as USIndexChartVH
                if (position <= 2) {
                    if (quotes.size > position * 4) {
                        val quoteList = quotes.chunked(4).toMutableList()
                        chartHolder.bindData(
                            QuoteListHolder(
                                quoteList[position].toMutableList()
                            )
                        )
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(context)
                    .inflate(R.layout.widget_us_stock_quad_index_chart, parent, false)
                return USIndexChartVH(
                    v
                )
            }

            /**
             * Fixed at three pages whatever the quote count, matching the position <= 2 guard in
             * onBindViewHolder.
             */
            override fun getItemCount(): Int {
                return 3
            }

        }
    }
}
