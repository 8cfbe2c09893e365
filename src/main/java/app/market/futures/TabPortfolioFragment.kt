/*
 * Shows a portfolio tab that loads quotes for every market category, keeps them in maps shared
 * across instances, and turns them into adapter rows. The top "個人化" block holds up to 6 AMMR
 * quotes and is followed by an ad row. After that, each category group gets a title, its saved and
 * enabled quotes, then a placeholder or edit notice and a margin. A reload runs refreshData →
 * clearQuoteMaps → loadQuoteMap → runCoTask → fillQuoteProcessData → processData. A banner ad is
 * requested when scrolling reaches position 2, unless the user has closed it, and a span-count
 * change rebuilds the grid and reattaches the adapter.
 */
package app.market.futures

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.market.MarketZaldeRixFragment
import app.market.adapter.MarketAdapter
import app.market.util.PortfolioUtils
import app.market.util.TypeSelectListener
import app.fund.model.EmptyStateItem
import app.fund.model.PortfolioModifyNotice
import app.fund.model.QuoteList
import app.fund.model.TypeListHolder
import app.fund.model.TypeListWrapper
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.fragment.market.fragment.marketV20.productFragment.settingFragment.PortfolioSettingActivity
import com.fenmevia.android.model.data.quote.Quote
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.AdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import zalderix.ZaldeRixManager

class TabPortfolioFragment : TitleBarFragment(), TypeSelectListener {

    /**
     * Because these live in the companion object, every instance of the fragment shares the maps,
     * and each new instance re-seeds productTypeMap in its init block.
     */
    companion object {
        // 需要顯示在tab中[類別,Quote List]
        private var productTypeMap = mutableMapOf<MarketCategory, List<Quote>>()

        // 當下刷新後的quote map
        private var quoteMap = mutableMapOf<String, Quote>()

        /**
         * The 11 groups are kept in display order, and processData walks them in this same order.
         * Reordering this list reorders the sections on screen.
         */
        private val productTypeGroups: List<List<MarketCategory>> = listOf(
            TabGlobalFragment.types,
            TabFuturesIndexFragment.productTypes,
            ForexProductFragment.productTypes,
            TabCommodityFuturesFragment.futureTypes,
            TabGovernmentBondFragment.bondTypes,
            TabRiskIndicatorFragment.riskTypes,
            InterbankLoanFragment.defaultTypes,
            TabInternationalEnergyFragment.supportedTypes,
            PreciousMetalFragment.types,
            TabBasicMetalFragment.defaultTypes,
            TabAgricultureFragment.productTypes
        )

        /**
         * 取得所有group但排除指定的 MarketCategory（如 AMMR）後的新分組資料
         */
        fun getGroupsWithoutAmmr(): List<List<MarketCategory>> {
            // Each group keeps its position even if filtering leaves it empty. A group holding
            // only AMMR becomes an empty list that still produces a title row.
            return productTypeGroups.map { group ->
                group.filter { it != MarketCategory.AMMR }
            }
        }

        /**
         * 回傳 productTypeMap（Map<MarketCategory, List<Quote>>）
         */
        fun getProductTypeMap(): Map<MarketCategory, List<Quote>> {
            // Returns the live map typed as read-only, so callers see later writes and the
            // reassignment in fillQuoteProcessData.
            return productTypeMap
        }

        /**
         * 回傳 quoteMap（Map<String, Quote>，以 symbol 為 key）
         */
        fun getQuoteMap(): Map<String, Quote> {
            return quoteMap
        }

        /**
         * 將 productTypeGroups 中的所有 MarketCategory 展開成一個平面列表（排除 AMMR），
         * 並將 AMMR 加到第一個位置
         */
        fun getAllProductTypes(): List<MarketCategory> {
            // AMMR always ends up first and exactly once, whether or not a group contains it; for
            // example, [[A, AMMR], [B]] gives [AMMR, A, B].
            val result = mutableListOf<MarketCategory>()

            // 展開所有 group 中的類別，排除 AMMR
            for (group in productTypeGroups) {
                result += group.filter { it != MarketCategory.AMMR }
            }

            // 單獨將 AMMR 加到最前面
            result.add(0, MarketCategory.AMMR)

            return result
        }
    }

    private lateinit var loading: LottieAnimationView
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    lateinit var totalRecyclerView: RecyclerView
    private var adView: AdManagerAdView? = null

    private var adClose: AppCompatImageView? = null
    private var adTxv: AppCompatTextView? = null
    /**
     * Holds the renew job from the adapter. It is started in onResume and cancelled in onPause.
     */
    private var quoteJob: Job? = null
    /**
     * Scope job of the current load; cancelling it in onDestroyView also cancels processJob, which
     * is launched inside it.
     */
    private var loadJob: Job? = null
    /**
     * Set once an ad loads, after which setupAd no longer calls loadAd.
     */
    private var adShown = false
    /**
     * Set by the close button, after which checkAdVisibility never reloads the ad while this
     * instance lives.
     */
    private var adClosed = false

    private lateinit var marketAdapter: MarketAdapter

    /**
     * Registers the listener on every call but requests an ad only until one has loaded. The three
     * ad views become visible together only in onAdLoaded.
     */
    private fun setupAd() {

        adClose?.setOnClickListener { onCloseAdClick(it) }

        adView?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                TitleBarFragment.getLogTag()
            }

            override fun onAdLoaded() {
                TitleBarFragment.getLogTag()
                adShown = true
                // 一起打開
                listOf(adView, adClose, adTxv).forEach {
                    it?.visibility = View.VISIBLE
                }
            }

            override fun onAdClicked() {
                TitleBarFragment.getLogTag()
            }
        })

        RequestConfiguration.Builder()

        if (!adShown) {
            adView?.loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    /**
     * Hides the ad, the close button and the label as a unit, and marks the ad closed so later
     * scrolls do not load it again.
     */
    private fun onCloseAdClick(it: View?) {
        // 一起收起
        listOf(adView, adClose, adTxv).forEach {
            it?.visibility = View.GONE
        }
        adClosed = true
    }

    private fun clearQuoteMaps() {
        // On API 24 and up, keys are kept and each value becomes an empty list, so the category
        // order stays as it is. Below that the map is emptied, so fillQuoteProcessData adopts the
        // returned map instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            productTypeMap.entries.forEach { entry ->
                entry.setValue(mutableListOf())
            }
        } else {
            productTypeMap.clear()
        }
    }

    /**
     * Kept so onIndexChanged can tell whether the adapter's span count changed while this tab was
     * away.
     */
    private var spanCount: Int = MarketAdapter.getSpanCount()

    /**
     * Set while a load runs and reset to null when it finishes; loadQuoteMap starts a new load
     * only when this is null or completed.
     */
    private var processJob: Job? = null
    private var listAtTop: Boolean = false

    private val quoteRepository: ZaldeRixManager = MainApplication.getInstance()
        .getReuterCenter()
        .zaldeRixManager

    private val cacheKey: String = TitleBarFragment.getLogTag() + "1"

    /**
     * 初始化要顯示的group
     * 要維持分類Group的order
     */
    init {
        // Creates a key with an empty list for each non-AMMR category, in group order. An AMMR key
        // appears only if a response includes it.
        for (group in getGroupsWithoutAmmr()) {
            for (category in group) {
                // 將每個產品類別在productTypeMap中建立空的Quote列表
                productTypeMap[category] = mutableListOf()
                TitleBarFragment.getLogTag()
                productTypeMap.toString()
            }
        }
    }

    /**
     * Adopts the returned map wholesale when productTypeMap is empty. It then writes each
     * category's quotes and indexes them by symbol in quoteMap, skipping quotes without a symbol.
     * quoteMap is never cleared, so symbols from earlier loads stay available.
     */
    private fun fillQuoteProcessData(result: ZaldeRixManager.QuoteMapResult) {

        val map = result.quoteMap

        // 資料 set
        if (productTypeMap.isEmpty()) {
            // 首次初始化 直接使用回傳的 map
            productTypeMap = map
        }

        map.forEach { (category, quotes) ->
            productTypeMap[category] = quotes

            quotes.forEach { newQuote ->
                // 以 symbol 為 key 更新 quoteMap
                newQuote.getSymbol()?.let {
                    quoteMap[it] = newQuote
                }
            }
        }

        // processData only appends rows, so the old rows must be cleared first or sections would
        // repeat on every refresh.
        marketAdapter.clearItems()

        val s = "productTypeMap_size = ${productTypeMap.size}" +
            "\nmarketAdapter_count <1> = ${marketAdapter.itemCount}"
        // hideLoading runs once processData returns. That is after the AMMR query and the ad row,
        // but before the group rows, which processData adds in its own launched coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            processData() // 只做網路和資料的處理

            hideLoading()
        }

    }

    private fun hideLoading() {
        // Ends the pull-to-refresh animation as a success and hides the Lottie loader.
        swipeRefreshLayout.finishRefresh(true)
        loading.setVisibility(View.GONE)
    }

    /**
     * Replaces whatever layout manager is set with a grid, using the adapter's current span count.
     * The lookup lets each view type claim its own width.
     */
    private fun setupGridLayout() {

        val spanCount = MarketAdapter.getSpanCount()

        totalRecyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        (totalRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup =
            GridSpanLookup(
                totalRecyclerView
            )
    }

    /**
     * Treats the list as at the top when the child under the top-left corner is taller than 400
     * px. For example, a height of 520 gives true and 300 gives false. If no child lies under that
     * point, the state is left unchanged.
     */
    private fun setupScrollHeader(recyclerView: RecyclerView) {

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // 取得當前顯示的第一個 item
                val firstVisibleView = recyclerView.findChildViewUnder(0f, 0f)
                firstVisibleView?.let { view ->


                    // 可以根據 view 的高度或其他屬性做進一步判斷
                    if (view.height > 400) {
                        if (view.isShown) {
                            TitleBarFragment.getLogTag()
                        } else if (!view.isShown) {
                            TitleBarFragment.getLogTag()
                        }
                        setListAtTop(true)
                    } else {
                        TitleBarFragment.getLogTag()
                        "view height = ${view.height}"

                        setListAtTop(false)
                    }
                }
            }
        })
    }

    /**
     * Called from the scroll listener, so an ad is requested only when it is not visible and the
     * user has not closed it.
     */
    private fun checkAdVisibility() {
        // 廣告未顯示且未被關閉時才載入
        if (adView?.visibility != View.VISIBLE && !adClosed) {

            setupAd()
        }
    }

    /**
     * 當道的產品配置空間時，不足的增一空間提示
     */
    private fun addQuoteBatch(
        minimum: MutableList<Quote>,
        group: List<MarketCategory>
    ) {

        // A group with fewer than 6 selected quotes gets a dashed placeholder carrying the group,
        // so 4 quotes give a placeholder. Exactly 6 gets an edit notice, and more than 6 gets
        // nothing extra.
        when {
            minimum.size < 6 -> marketAdapter
                .addPortfolioDashedEmptyItem(TypeListHolder(group))  // 不足時加空白
            minimum.size == 6 ->  marketAdapter.addModifyNotice(PortfolioModifyNotice())     // 6支 上方增一單一空間 可修改 提示
            else -> {
            }
        }
    }

    /**
     * Runs the AMMR query first and suspends on it, then appends the ad row. Groups are built in a
     * separate main coroutine; each gets a title, and its quote section only when saved entries
     * exist.
     */
    private suspend fun processData() {

        processData3Quote()

        marketAdapter.appendPortfolioAd()

        CoroutineScope(Dispatchers.Main).launch {
            for (group in getGroupsWithoutAmmr()) {
                // 合併 group 的 list
                val list = mutableListOf<Quote>()
                group.forEach {
                    list += getProductTypeMap()[it] ?: mutableListOf()
                }
                // 依產品分類[加入titlebar]
                marketAdapter.addPortfolioTitle(TypeListWrapper(group))
                // The saved portfolio entries for this group. An entry is shown only if it is
                // enabled and its symbol is present in quoteMap from the latest load.
                val listLimitSix = PortfolioUtils.geneSavedQuotes(group)
                if (listLimitSix.isNotEmpty()) {
                    // 取得被選取的
                    val selectedQuotes = mutableListOf<Quote>()
                        .apply {
                            listLimitSix.forEach { quotePortfolio ->
                                if (quotePortfolio.isEnable) {
                                    val originQuite =
                                        getQuoteMap()[quotePortfolio.getSymbol()]
                                    if (originQuite != null) {
                                        try {
                                            // The copy is taken before isEnable is set, so the
                                            // flag is written to the shared quoteMap entry. The
                                            // added copy keeps whatever value the original had.
                                            val origin = originQuite.copy()
                                            originQuite.isEnable = true
                                            add(origin)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    marketAdapter.addPortfolioQuotes(selectedQuotes)
                    addQuoteBatch(selectedQuotes, group) /** 分類編號[加入分隔大線] */
                    marketAdapter.addQuoteSegmentMargin(EmptyStateItem())
                }
            }
            // Runs once after every group is appended, so values are synced and the whole list is
            // redrawn in a single pass.
            marketAdapter.syncQuoteValues()
            marketAdapter.notifyAllChanged()

        }
    }

    /**
     * Queries AMMR with ReportFormat.B; the trailing 6 is the row count, per the inline note. The
     * result replaces the top block, which is labelled "個人化".
     */
    private suspend fun processData3Quote() {

        // 查詢 [個人化] 分類
        val result3Quote = quoteRepository
            .getQuoteListByType(
                MarketCategory.AMMR,
                ReportFormat.B,
                0,
                6  // MarketCategory.AMMR 取得的筆數
            )

        val quoteList =
            result3Quote.quoteList
        marketAdapter
            .replaceMarket3Quote(
                QuoteList(
                    quoteList,
                    "個人化"
                )
            )
    }

    private fun onRefresh(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // Clears the adapter's shared quotes before reloading, so stale values are not synced into
        // the new rows.
        MarketAdapter.sharedQuotes.clear()
        refreshData()
    }

    private fun loadQuoteMap() {

        // If a load is still running, the new launch does nothing. The spinner shown by
        // refreshData then stays until the running load finishes.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            // 檢查當前是否有正在進行的工作
            if (processJob?.isCompleted != false) {
                runCoTask(this)
            }
        }
    }

    private fun runCoTask(scope: CoroutineScope) {

        // Launched in the loadJob scope, so it is cancelled together with loadJob.
        processJob = scope.launch {
            val allMap = mutableMapOf<MarketCategory, List<Quote>>()

            // 每 30 個類別查詢一次
            val chunks = getAllProductTypes().chunked(30)

            // Requests run one after another, 30 categories at a time; for example, 65 categories
            // make 3 calls of 30, 30 and 5. A key returned by a later chunk overwrites an earlier
            // one.
            for (chunk in chunks) {
                val quoteMap = quoteRepository
                    .getMarketQuoteListForTypes(
                        chunk,   // 依產品類別[List<MarketCategory>多回傳]
                        null,
                        null
                    )
                allMap += quoteMap.quoteMap
            }
            val result =
                ZaldeRixManager.QuoteMapResult(allMap)

            fillQuoteProcessData(result)

            // A pending edit from the settings screen counts as handled once this reload
            // completes.
            if (PortfolioSettingActivity.isEditing()) {
                // 閱讀狀態改成 否
                PortfolioSettingActivity.stopEditing()
            }
            processJob = null
        }

        // The launch has already started the job, so this start call has no further effect.
        processJob?.start()
    }

    /**
     * Binds views and handlers. The scroll check passes for the grid too, because
     * GridLayoutManager extends LinearLayoutManager.
     */
    override fun onMainViewCreated(
        view: View
    ) {
        loading = view.findViewById(R.id.bg_loading)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        totalRecyclerView = view.findViewById(R.id.totalRecyclerView)
        adView = view.findViewById(R.id.adView)
        adClose = view.findViewById(R.id.adClose)
        adTxv = view.findViewById(R.id.adTxv)

        swipeRefreshLayout.setOnRefreshListener({ onRefresh(it) })

        totalRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 加上判斷確保 RecyclerView 有應答的 LayoutManager
                    val layoutManager =
                        recyclerView.layoutManager
                    if (layoutManager is
                                LinearLayoutManager) {
                        val firstVisibleItemPosition =
                            layoutManager.findFirstVisibleItemPosition()

                        // Matches only position 2 exactly, so a fling that skips over it does not
                        // trigger the ad check.
                        if (firstVisibleItemPosition == 2) {
                            checkAdVisibility()
                        }
                    }
                }
            })
    }

    override fun createTitleBar(
        inflater: LayoutInflater
    ): View? {
        // Returning null leaves this tab without a title bar.
        return null
    }

    override fun getTitleResId(): Int? {
        return R.string.dummy
    }

    override fun getMainViewLayout(): Int {
        return R.layout.market_v11_fragment
    }

    override fun initMainView(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The adapter reports span-count changes through this callback, which rebuilds the grid.
        marketAdapter = MarketAdapter(requireContext()) { spanCount ->
            this.setSpanCount(spanCount)
        }

        val linearLayoutManager =
            LinearLayoutManager(context)

        totalRecyclerView.layoutManager =
            linearLayoutManager

        setupGridLayout()

        totalRecyclerView.adapter =
            marketAdapter

        val timePeriodView =
            linearLayoutManager.findViewByPosition(
                1
            )
        if (timePeriodView != null &&
            timePeriodView.top == 0
        ) {
            linearLayoutManager.findViewByPosition(
                1
            )
        }

        setupScrollHeader(totalRecyclerView)
        totalRecyclerView.addRecyclerListener { viewHolder ->
            onViewRecycled(viewHolder)
        }

        // This plain linear manager is replaced straight away by the grid in setupGridLayout.
        totalRecyclerView.layoutManager =
            LinearLayoutManager(context)
        // 設定 GridLayoutManager 並指定 SpanSizeLookup
        setupGridLayout()

        // Called last, because it needs the loader, the refresh layout and the adapter to be
        // bound.
        refreshData()
    }

    private fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        TitleBarFragment.getLogTag()
        "" + viewHolder.itemViewType
    }

    /**
     * Asks the attached adapter for each row's width, so it requires an adapter whenever the grid
     * measures.
     */
    class GridSpanLookup(private val recyclerView: RecyclerView) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = recyclerView.adapter!!.getItemViewType(position)
            return MarketAdapter.getSpanCountForType(viewType)
        }
    }

    /**
     * 重新載入資料
     */
    fun refreshData() {

        // Requires onMainViewCreated to have run, because loading is lateinit.
        loading.setVisibility(View.VISIBLE)
        clearQuoteMaps()
        "productTypeMap_size = ${productTypeMap.size}"

        loadQuoteMap()
    }

    /**
     * Only stores the flag; nothing else happens when it changes.
     */
    fun setListAtTop(atTop: Boolean) {
        // 狀態相同時不執行
        if (listAtTop == atTop) return

        listAtTop = atTop
    }

    /**
     * Stores the count, updates the adapter, installs a fresh grid, then reattaches the adapter so
     * every row takes the new width.
     */
    fun setSpanCount(spanCount: Int) {

        this.spanCount = spanCount

        marketAdapter.updateSpanCount(
            spanCount
        )

        setupGridLayout()

        resetAdapter(totalRecyclerView)
    }

    private fun resetAdapter(recyclerView: RecyclerView) {
        // Detaching and reattaching the same adapter drops the cached view holders, so every row
        // binds again.
        val adapter = recyclerView.adapter
        recyclerView.adapter = null
        recyclerView.adapter = adapter
    }

    /**
     * Logs the screen event only at index 0. Span count is re-synced only when arriving from
     * another tab, and this tab is then recorded as the saved one.
     */
    override fun onIndexChanged(index: Int) {
        if (index == 0) {
            logScreenEvent(isVisible, "ZaldeRix_個人化")
        }

        if (MarketZaldeRixFragment.savedTabName != "個人化") {
            if (spanCount != MarketAdapter.getSpanCount()) {
                setSpanCount(MarketAdapter.getSpanCount())
            }
        }
        MarketZaldeRixFragment.savedTabName = "個人化"
    }

    /**
     * Cancels the renew job on a background scope; super.onPause does not wait for the
     * cancellation to finish.
     */
    override fun onPause() {
        // 取消報價更新工作
        val job = quoteJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    /**
     * The ad view is destroyed and dropped, so later visibility checks see null.
     */
    override fun onDestroyView() {
        loadJob?.cancel()
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }

    /**
     * Syncs values and restarts quote renewal on each resume, and reloads everything if the
     * settings screen left an edit pending.
     */
    override fun onResume() {
        marketAdapter.syncQuoteValues()

        quoteJob = marketAdapter.startRenewJob()

        if (PortfolioSettingActivity.isEditing()) {
            refreshData()
        }

        super.onResume()
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }
}
