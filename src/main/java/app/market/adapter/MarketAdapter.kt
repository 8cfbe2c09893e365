/*
 * Feeds a RecyclerView with one mixed list of market rows: quote cells, a three-quote strip, a
 * switcher, titles, sort headers, portfolio placeholders, notices, an ad slot and margins. Callers
 * fill the list through the add, append and replace methods, which do not notify the view, and
 * then call notifyAllChanged; sortBy and clearItems notify on their own. Each row's class picks
 * its view type, the view type picks the holder and layout, and getSpanCountForType tells the grid
 * how wide each view type is. Prices stay current through startRenewJob, which refetches quotes
 * every 30 seconds, and through the sharedQuotes cache in the companion object, which all adapters
 * share.
 */
package app.market.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.fragment.market.widget.MarketTitleVH
import com.fenmevia.android.fragment.market.widget.MarketTotalTitleVH
import com.fenmevia.android.fragment.market.widget.QuoteVH
import com.fenmevia.android.fragment.market.widget.marketV20.Market3QuoteVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketGridDummyVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketPortfolioAdVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketPortfolioDashedEmptyItemVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketPortfolioModifyNoticeVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketPortfolioTitleVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketProductMarginVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH.SortOrder
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH.SortType
import com.fenmevia.android.fragment.market.widget.marketV20.QuoteSwitcherVH
import com.fenmevia.android.model.data.quote.Quote

import analytics.AnalyticsAction

import app.fund.model.EmptyStateItem
import app.fund.model.FundSearchCondition
import app.fund.model.MarketPortfolioAd
import app.fund.model.PortfolioModifyNotice
import app.fund.model.QuoteList
import app.fund.model.QuoteSwitcherItem
import app.fund.model.TypeHolder
import app.fund.model.TypeListHolder
import app.fund.model.TypeListWrapper
import app.fund.model.TypeState
import app.fund.model.TypeWrapper
import app.market.util.PortfolioUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import zalderix.ZaldeRixManager

/**
 * context is used to inflate every row and is passed to the portfolio title holder;
 * setSpanSizeEvent is handed unchanged to the quote switcher holder on each bind.
 */
class MarketAdapter(
    private val context: Context?,
    private val setSpanSizeEvent: (Int) -> Unit
) : RecyclerView.Adapter<BaseQuoteVH>() {
    /**
     * Rows in display order, of mixed classes; the class of each element alone decides its view
     * type and binding, so a new row class has to be matched in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private val items = mutableListOf<Any>()
    /**
     * Current sort state, passed to the total title and sort header holders on every bind so their
     * indicators follow the order of the quote rows; ASC together with Default means no sort has
     * been chosen yet.
     */
    private var sortOrder: SortOrder = SortOrder.ASC
    private var sortField: SortType = SortType.Default

    /**
     * Maps each quote to its category; only addLocalQuotes and addOverviewQuotes fill it, and a
     * quote already present is overwritten with its current universalType.
     */
    private val universalTypes = mutableMapOf<Quote, MarketCategory>()

    /**
     * Appends the quotes in the given order without notifying; groupIndex is the position inside
     * this batch, counting from 0, and the log header comes from each quote's own category
     * description rather than from the universalType argument.
     */
    fun addLocalQuotes(universalType: MarketCategory, localQuoteList: List<Quote>) {
        for (it in localQuoteList) {
            universalTypes[it] = it.universalType
        }
        for ((i, quote) in localQuoteList.withIndex()) {
            quote.clickEvent = AnalyticsAction.MARKET_ZALDERIX_CLICK
            quote.logLabelHeader = quote.universalType.description
            quote.groupIndex = i
            items.add(quote)
        }
    }


    /**
     * Same as addLocalQuotes except that every quote gets the overview click event and one fixed
     * label header, whatever its category.
     */
    fun addOverviewQuotes(quoteList: List<Quote>) {
        for (it in quoteList) {
            universalTypes[it] = it.universalType
        }
        for ((i, quote) in quoteList.withIndex()) {
            quote.groupIndex = i
        }
        for ((i, quote) in quoteList.withIndex()) {
            quote.clickEvent = AnalyticsAction.MARKET_ZALDERIX_OVERVIEW
            quote.logLabelHeader = "錨亞精選"
            quote.groupIndex = i
            items.add(quote)
        }
    }


    /**
     * Tags each quote with the portfolio click event and a header built from a fixed prefix plus
     * the localized group title for its category, then appends the whole batch at once; these
     * quotes are not recorded in universalTypes.
     */
    fun addPortfolioQuotes(portfolioQuotes: List<Quote>) {
        for ((i, quote) in portfolioQuotes.withIndex()) {
            quote.groupIndex = i
        }
        for ((i, quote) in portfolioQuotes.withIndex()) {
            quote.clickEvent = AnalyticsAction.PORTFOLIO_LIST_CLICK
            quote.logLabelHeader = "個人化_" + MainApplication.getString(PortfolioUtils.getTypeGroupTitleRes(quote.universalType))
            quote.groupIndex = i
        }
        items.addAll(portfolioQuotes)

        for (it in items.filterIsInstance<Quote>()) {
            "${it.symbolName} = ${it.groupIndex}"
        }
    }

    fun addPortfolioDashedEmptyItem(portfolioDashedEmptyItem: TypeListHolder) {
        items.add(portfolioDashedEmptyItem)
    }

    fun addPortfolioTitle(portfolioTitle: TypeListWrapper) {
        items.add(portfolioTitle)
    }


    fun addModifyNotice(modifyNotice: PortfolioModifyNotice) {
        items.add(modifyNotice)
    }

    /**
     * Suspends while the ad is fetched, then inserts a data-less marker at index 1, only when both
     * content and url are non-empty; the list must already hold at least one row, and a later
     * replaceMarket3Quote pushes the marker down to index 2 by inserting the switcher at 1.
     */
    suspend fun appendPortfolioAd() {
        val ad = ZaldeRixManager().getZaldeRixPersonalAd()
        if (ad.content.isNotEmpty() && ad.url.isNotEmpty()) {
            items.add(1, MarketPortfolioAd())
        }
    }

    /**
     * Relies on TypeHolder equality: if the list already holds a TypeHolder equal to one built
     * from this header's type, nothing is added, so repeated calls for one type give a single
     * header.
     */
    fun addSortHeader(sortHeader: TypeHolder) {
        if (!items.contains(TypeHolder(sortHeader.type))) {
            items.add(sortHeader)
        }
    }

    fun addQuoteSegmentMargin(quoteSegmentMargin: EmptyStateItem) {
        items.add(quoteSegmentMargin)
    }

    /**
     * A null type is ignored. The order flips on each repeat of the same type and resets to DESC
     * on a new type: Close, Close, Close, then Change gives DESC, ASC, DESC, then DESC. Default
     * and any type without a branch below leave the quotes in their current order but still update
     * the state and notify.
     */
    fun sortBy(sortType: SortType?) {
        if (sortType == null) return
        val isSorted = if (sortField == SortType.Default) {
            sortField = sortType
            true
        } else if (sortType == sortField) {
            false
        } else {
            sortField = sortType
            true
        }

        // 暫存並按照 sort
        val factorList = items.filterIsInstance<Quote>().toMutableList()
        // Every Quote leaves the list and is appended again after all non-quote rows, so a margin
        // or other row added after the quotes ends up above them once sorting runs.
        items.removeAll { it is Quote }
        sortOrder = if (isSorted || sortOrder == SortOrder.ASC) {
            SortOrder.DESC
        } else {
            SortOrder.ASC
        }
        when (sortType) {
            SortType.Close -> {
                when (sortOrder) {
                    SortOrder.DESC -> {
                        if (factorList.size > 1) {
                            // compareValues ranks null below any value, so quotes lacking a close,
                            // change or percent come last in DESC and first in ASC; sortWith is
                            // stable, so equal values keep their earlier relative order.
                            factorList.sortWith { o, o1 ->
                                compareValues(o1.getClose(), o.getClose())
                            }
                        }
                    }

                    SortOrder.ASC -> {
                        if (factorList.size > 1) {
                            factorList.sortWith { o, o1 ->
                                compareValues(o.getClose(), o1.getClose())
                            }
                        }
                    }
                }
            }

            SortType.Change -> {
                when (sortOrder) {
                    SortOrder.DESC -> {
                        if (factorList.size > 1) {
                            factorList.sortWith { o, o1 ->
                                // 變動由大到小排
                                compareValues(o1.getChange(), o.getChange())
                            }
                        }
                    }

                    SortOrder.ASC -> {
                        if (factorList.size > 1) {
                            factorList.sortWith { o, o1 ->
                                compareValues(o.getChange(), o1.getChange())
                            }
                        }
                    }
                }
            }

            SortType.ChangePercent -> {
                when (sortOrder) {
                    SortOrder.DESC -> {
                        if (factorList.size > 1) {
                            factorList.sortWith { o, o1 ->
                                // 變動由大到小排
                                compareValues(o1.getChangePercent(), o.getChangePercent())
                            }
                        }
                    }

                    SortOrder.ASC -> {
                        if (factorList.size > 1) {
                            factorList.sortWith { o, o1 ->
                                compareValues(o.getChangePercent(), o1.getChangePercent())
                            }
                        }
                    }
                }
            }

            else -> {

            }
        }

        // groupIndex is renumbered from 0 in the new order, over all quotes together rather than
        // per batch.
        for ((i, j) in factorList.withIndex()) {
            j.groupIndex = i
            items.add(j)
        }
        // Quote rows have moved, so the whole list is rebound rather than notified item by item.
        notifyAllChanged()
    }

    fun setCompactMode(compactMode: Boolean) {
        compact = compactMode
    }

    /**
     * A span count of 3 switches on compact mode and any other value switches it off; both values
     * sit in the companion, so the change reaches every adapter, but holders already created keep
     * the layout they were inflated with.
     */
    fun updateSpanCount(spanCountValue: Int) {
        spanCount = spanCountValue
        if (spanCountValue == 3) {
            setCompactMode(true)
        } else {
            setCompactMode(false)
        }
    }

    /**
     * Any older switcher is removed first, so at most one stays in the list; the list must have at
     * least one row, which replaceMarket3Quote guarantees by inserting the QuoteList at 0 just
     * before.
     */
    private fun insertQuoteSwitcher(){
        // 先移除舊的 QuoteSwitcherItem
        items.removeAll { it is QuoteSwitcherItem }

        // 再插入新的 QuoteSwitcherItem
        items.add(1, QuoteSwitcherItem())
    }

    /**
     * Only the rows go; sortOrder, sortField, universalTypes and the companion state stay as they
     * were.
     */
    fun clearItems() {
        items.clear()
        notifyAllChanged()
    }

    /**
     * Assumes any QuoteList sits at index 0: if one exists anywhere, the first row is dropped.
     * After this call the list starts QuoteList, QuoteSwitcherItem; nothing is notified, so the
     * caller must follow with notifyAllChanged.
     */
    fun replaceMarket3Quote(market3Quote: QuoteList) {
        // 移除原本的 QuoteList 數據
        if (items.any { it is QuoteList }) {
            items.removeAt(0)  // 移除舊的 QuoteList
        }

        // The cache is seeded only when empty; because it is shared, the first adapter to get here
        // sets it, and later ones reuse it until refreshQuotes or setSharedQuotes replaces it.
        if (sharedQuotes.isEmpty()) sharedQuotes = market3Quote.quoteList.toMutableList()

        // 將新的 QuoteList 數據添加到 items 中
        items.add(0, market3Quote)

        insertQuoteSwitcher()
    }


    fun addMarketTotalTitle(marketTotalTitle: TypeWrapper) {
        items.add(marketTotalTitle)
    }

    /**
     * Runs on a new main-thread coroutine each time it is called. One batched fetch updates the
     * Quote rows; a second fetch for the strip's symbols replaces the shared cache; each quote or
     * strip row is then notified, and syncQuoteValues copies the cache into rows whose symbol it
     * holds.
     */
    private fun refreshQuotes() {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {

            // 存放 symbol

            var symbols = ""

            for (quote in items) {
                if (quote is Quote) {
                    // Symbols are joined with a trailing separator each: quotes A and B give "A,
                    // B, ".
                    symbols = "${symbols}${quote.getSymbol()}"
                    symbols += ", "
                }
            }
            // 批次拿 symbol 的 quote
            val quotes = try {
                MainApplication.instance.getReuterCenter().zaldeRixManager.getQuotes(symbols)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed first fetch ends this refresh with rows unchanged; the strip fetch
                // below is skipped too.
                return@launch
            }

            // Matches by symbol, so every row sharing a symbol takes the same fetched value; rows
            // with no match keep their old values.
            for (i in quotes) {
                for (quote in items) {
                    if (quote is Quote) {
                        if (quote.getSymbol() == i.getSymbol()) {
                            quote.updateQuoteValue(i)
                        }
                    }
                }
            }
            try {
                // On an empty list items[0] throws, the catch below swallows it, and the notify
                // step still runs.
                if (items[0] is QuoteList) {
                    var symbol = ""
                    for (quote in (items[0] as QuoteList).quoteList) {
                        symbol = "${symbol}${quote.getSymbol()}"
                        symbol += ", "
                    }

                    val result = MainApplication.instance.getReuterCenter().zaldeRixManager.getQuotes(symbol)
                    // The cache is replaced only by the strip's symbols, so after this it holds no
                    // entries for plain quote rows unless the strip lists them too.
                    setSharedQuotes(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            for ((index, quote) in items.withIndex()) {
                if (quote is Quote || quote is QuoteList) {
                    notifyItemChanged(index)
                }
            }
            syncQuoteValues()
        }
    }

    /**
     * Copies values from the shared cache into the strip's quotes and into Quote rows with a
     * matching symbol, taking the first cache entry per symbol. The strip row is always notified;
     * a Quote row only when it matched. An empty list throws on items[0] and the catch turns that
     * into a no-op.
     */
    fun syncQuoteValues() {
        try {
            val indexes = mutableListOf<Int>()

            // 如果 items 的第一個元素是 QuoteList 類型
            if (items[0] is QuoteList) {
                val quoteList = items[0] as QuoteList
                quoteList.quoteList.forEach { quote ->
                    val newQuote = sharedQuotes.firstOrNull { it.getSymbol() == quote.getSymbol() }
                    newQuote?.let {
                        quote.updateQuoteValue(it)
                    }
                }
                indexes.add(0)
            }

            // 處理 items 中類型為 Quote 的元素
            items.forEachIndexed { index, item ->
                if (item is Quote) {
                    val newQuote = sharedQuotes.firstOrNull { it.getSymbol() == item.getSymbol() }
                    newQuote?.let {
                        item.updateQuoteValue(it)
                        indexes.add(index)
                    }
                }
            }

            // 通知適配器數據已更新
            indexes.forEach { notifyItemChanged(it) }
        } catch (e: Exception) {
            // 處理異常，例如打印錯誤日誌
            e.printStackTrace()
        }
    }

    /**
     * Branches are tried top to bottom and the first match wins; TypeState shares the quote view
     * type, and any class not listed, MarketCategory included, falls to VIEW_TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Quote -> VIEW_TYPE_QUOTE
            is TypeState -> VIEW_TYPE_QUOTE
            is MarketPortfolioAd -> VIEW_TYPE_PORTFOLIO_AD
            is QuoteSwitcherItem -> VIEW_TYPE_QUOTE_SWITCHER
            is QuoteList -> VIEW_TYPE_3QUOTE
            is TypeWrapper -> VIEW_TYPE_MARKET_TOTAL_TITLE
            is TypeListWrapper -> VIEW_TYPE_PORTFOLIO_TITLE
            is TypeListHolder -> VIEW_TYPE_MARKET_PORTFOLIO_DASHED_EMPTY_ITEM
            is PortfolioModifyNotice -> VIEW_TYPE_MARKET_PORTFOLIO_NOTICE
            is EmptyStateItem -> VIEW_TYPE_MARKET_PRODUCT_MARGIN
            is TypeHolder -> VIEW_TYPE_MARKET_SORT_HEADER
            else -> VIEW_TYPE_NORMAL
        }
    }

    /**
     * compact is read here, at creation, to choose between grid and list layouts for quote cells
     * and dashed placeholders; a holder keeps that layout even when it is recycled after the mode
     * changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseQuoteVH {
        return when (viewType) {
            VIEW_TYPE_QUOTE -> {
                QuoteVH(
                    LayoutInflater.from(context).inflate(
                        when (compact) {
                            true -> R.layout.widget_vh_product_quote_grid_item
                            false -> R.layout.widget_vh_global_index_list_item
                        }, parent, false
                    ), compact
                )
            }

            VIEW_TYPE_3QUOTE -> {
                Market3QuoteVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_3quote, parent, false)
                )
            }

            VIEW_TYPE_PORTFOLIO_AD -> {
                MarketPortfolioAdVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_portfolio_ad, parent, false)
                )
            }

            VIEW_TYPE_QUOTE_SWITCHER -> {
                QuoteSwitcherVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_quote_switcher_layout, parent, false)
                )
            }

            VIEW_TYPE_MARKET_TOTAL_TITLE -> {
                MarketTotalTitleVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_total_title, parent, false)
                )
            }

            VIEW_TYPE_PORTFOLIO_TITLE -> {
                MarketPortfolioTitleVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_portfolio_title, parent, false)
                )
            }

            VIEW_TYPE_MARKET_PORTFOLIO_NOTICE -> {
                MarketPortfolioModifyNoticeVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_portfolio_modify_notice, parent, false)
                )
            }

            VIEW_TYPE_MARKET_PORTFOLIO_DASHED_EMPTY_ITEM -> {
                MarketPortfolioDashedEmptyItemVH(
                    LayoutInflater.from(context).inflate(
                        when (compact) {
                            true -> R.layout.widget_vh_market_dashed_empty_item
                            false -> R.layout.widget_vh_market_dashed_linear_empty_item
                        }, parent, false
                    )
                )
            }

            VIEW_TYPE_MARKET_PRODUCT_MARGIN -> {
                MarketProductMarginVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_product_margin, parent, false)
                )
            }

            VIEW_TYPE_MARKET_SORT_HEADER -> {
                MarketSortHeaderVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_market_sort_header, parent, false)
                )
            }

            VIEW_TYPE_MARKET_DUMMY_GRID -> {
                MarketGridDummyVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_market_dummy_grid, parent, false)
                )
            }

            else -> {
                // VIEW_TYPE_NORMAL and any unknown type get a grid quote cell.
                QuoteVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_vh_product_quote_grid_item, parent, false),
                    compact
                )
            }
        }
    }

    /**
     * Each branch binds only when the holder has the expected class; otherwise the row stays as
     * inflated. The title, header and switcher holders get compact, sortOrder and sortField as
     * they stand at bind time.
     */
    override fun onBindViewHolder(holder: BaseQuoteVH, position: Int) {
        when (val item = items[position]) {
            is Quote -> {
                if (holder is QuoteVH) {
                    holder.bindData(item)
                }
            }

            is MarketCategory -> {
                if (holder is MarketTitleVH) {
                    holder.bindTitleData(
                        FundSearchCondition(
                            item,
                            compact,
                            FundSearchCondition.FundListType.STOCKQMARKET
                        )
                    )
                }
            }

            is TypeState -> {
                if (holder is MarketTitleVH) {
                    holder.bindTitleData(
                        FundSearchCondition(
                            item.type!!,
                            compact,
                            FundSearchCondition.FundListType.STOCKQMARKET
                        )
                    )
                }
            }

            is MarketPortfolioAd -> {
                if (holder is MarketPortfolioAdVH) {
                    holder.bindAd()
                }
            }

            is TypeWrapper -> {
                if (holder is MarketTotalTitleVH) {
                    holder.bindData(
                        FundSearchCondition(
                            item.type!!,
                            compact,
                            FundSearchCondition.FundListType.STOCKQMARKET
                        ), sortOrder, sortField
                    )
                }
            }

            is TypeHolder -> {
                if (holder is MarketSortHeaderVH) {
                    holder.bindData(item.type, sortOrder, sortField)
                }
            }

            is TypeListWrapper -> {
                if (holder is MarketPortfolioTitleVH) {
                    // With a null context the portfolio title row is left unbound.
                    context?.let {
                        holder.bindData(it, item, compact)
                    }
                }
            }

            is QuoteList -> {
                if (holder is Market3QuoteVH) {
                    holder.bindData(item)
                }
            }

            is QuoteSwitcherItem -> {
                if (holder is QuoteSwitcherVH) {
                    holder.bindData(compact, AnalyticsAction.MARKET_ZALDERIX_CLICK, setSpanSizeEvent)
                }
            }

            is TypeListHolder -> {
                if (holder is MarketPortfolioDashedEmptyItemVH) {
                    holder.bindData(item)
                }
            }
        }
    }

    /**
     * syncQuoteValues runs first so the full rebind shows cached prices; its per-item
     * notifications are covered by notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyAllChanged() {
        "quoteList.size = $itemCount"
        syncQuoteValues()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The first refresh comes 30 seconds after start, not at once; the loop runs until the
     * returned Job is cancelled, which the caller must do, for example when the screen goes away.
     */
    fun startRenewJob(): Job {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        return coroutineScope.launch {
            try {
                while (true) {
                    delay(30 * 1000)
                    refreshQuotes()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * View type numbers must stay distinct, because getItemViewType, onCreateViewHolder and
     * getSpanCountForType link classes to holders and widths only through these values.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_QUOTE = 1030
        private const val VIEW_TYPE_3QUOTE = 1010
        private const val VIEW_TYPE_QUOTE_SWITCHER = 1000
        private const val VIEW_TYPE_MARKET_TOTAL_TITLE = 1040
        private const val VIEW_TYPE_MARKET_SORT_HEADER = 1090
        private const val VIEW_TYPE_PORTFOLIO_TITLE = 1050
        private const val VIEW_TYPE_PORTFOLIO_AD = 1020
        private const val VIEW_TYPE_MARKET_PORTFOLIO_NOTICE = 1070
        private const val VIEW_TYPE_MARKET_PORTFOLIO_DASHED_EMPTY_ITEM = 1060
        private const val VIEW_TYPE_MARKET_PRODUCT_MARGIN = 1080
        const val VIEW_TYPE_MARKET_DUMMY_GRID = 1100

        /**
         * These live in the companion object, so every MarketAdapter instance reads and writes the
         * same quote cache, compact flag and span count, and they outlive any one adapter.
         * resetDefaults restores only spanCount and compact and leaves sharedQuotes as it is.
         */
        // read by the tab pages as properties and through the getters below
        @get:JvmName("sharedQuoteList") @set:JvmName("setSharedQuoteList")
        var sharedQuotes = mutableListOf<Quote>()
        /**
         * Chooses grid layouts when true; written through setCompactMode and updateSpanCount and
         * reset by resetDefaults.
         */
        private var compact: Boolean = true

        /**
         * The JvmName renames keep the generated accessors of spanCount and sharedQuotes from
         * clashing on the JVM with the explicit getSpanCount, getSharedQuotes and setSharedQuotes
         * functions of the same signatures.
         */
        @get:JvmName("spanCountValue") @set:JvmName("setSpanCountValue")
        var spanCount: Int = 3

        fun getSpanCount(): Int {
            return spanCount
        }

        fun getSharedQuotes(): List<Quote> {
            return sharedQuotes
        }

        /**
         * Quote cells, dashed placeholders and dummy grid cells take one span each; every other
         * row takes the full spanCount and so fills a row. With spanCount 3, three quote cells
         * share a row under a full-width title; with 1, every row stands alone.
         */
        fun getSpanCountForType(type: Int): Int {
            return when (type) {
                VIEW_TYPE_MARKET_DUMMY_GRID,
                VIEW_TYPE_MARKET_PORTFOLIO_DASHED_EMPTY_ITEM,
                VIEW_TYPE_QUOTE -> {
                    1
                }

                else -> spanCount
            }
        }

        /** The span count of the price grid, the default one. */
        const val sortModePrice = 3

        /**
         * Restoring 3 together with compact true keeps the pair consistent with updateSpanCount's
         * rule that a span count of 3 means compact.
         */
        fun resetDefaults() {
            spanCount = sortModePrice
            compact = true
        }

        /**
         * toMutableList always builds a new list, so later changes to the caller's list do not
         * reach the cache.
         */
        fun setSharedQuotes(list: List<Quote>) {
            sharedQuotes = list.toMutableList()
        }
    }
}
