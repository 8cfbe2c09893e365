package app.garrolio

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.market.model.QuoteListHolder
import app.market.usstock.UsStockManager
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.adapter.UsStockAdapter
import com.fenmevia.android.model.data.quote.Quote
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

// 這個頁面會顯示美股行情、指數與廣告，讓使用者可以隨時滑動與更新內容。
// Displays U.S. stock information, indices and advertisements in a single scrolling list.
// This page loads real-time data, shows indices, and refreshes automatically.
class UsStockFragment : TitleBarFragment() {

    // 這些是畫面中會使用到的 UI 元件與控制變數
    // 像是下拉刷新、廣告畫面、載入動畫、以及資料管理器
    // These are UI components and control variables used in the screen
// such as refresh layout, ads, loading animation, and data managers.
    private lateinit var usStockManager: UsStockManager
    private var adView: AdManagerAdView? = null
    private lateinit var usStockAdapter: UsStockAdapter
    private lateinit var recyclerViewState: Parcelable
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingView: LottieAnimationView? = null
    private var recyclerView: RecyclerView? = null
    private var renewJob: Job? = null
    private var adCloseButton: AppCompatImageView? = null
    private var adLoaded: Boolean = false
    private var adClosed = false

    // 這個函式會顯示廣告區塊並載入廣告內容
    // This function shows the ad section and loads the ad if needed.
    private fun showAd() {
        adView?.visibility = View.VISIBLE
        adCloseButton?.visibility = View.VISIBLE
        adCloseButton?.setOnClickListener { onAdCloseClicked(it) }

        // adLoaded turns true only in the loaded callback. After a failed load, a later showAd
        // requests the ad again.
        if (!adLoaded) loadAd()
    }

    // 當使用者點擊關閉按鈕時，隱藏廣告並標記已關閉
    // Hides the ad when the user clicks the close button and marks it as closed.
    private fun onAdCloseClicked(it: View) {
        adView?.visibility = View.GONE
        adCloseButton?.visibility = View.GONE
        adClosed = true
    }

    // 這個函式會設定廣告監聽器並請求廣告內容
    // Sets ad event listeners and requests an ad to display in the page.
    private fun loadAd() {
        adView?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                TitleBarFragment.TAG
                "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode"
            }

            override fun onAdLoaded() {
                setAdLoaded(true)
                TitleBarFragment.TAG
            }

            override fun onAdClosed() {}
            override fun onAdOpened() {}
            override fun onAdClicked() {}
        })
        RequestConfiguration.Builder()
        adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    // 重新整理資料時會呼叫這個函式，它會清空舊資料並重新載入所有美股類別資料
    // Called when refreshing data; clears old data and reloads all U.S. stock categories.
    @SuppressLint("NotifyDataSetChanged")
    private fun doRefresh() {
        // The old items are cleared and the change is pushed first, so the list stays empty while
        // the loading view shows.
        loadingView?.visibility = View.VISIBLE
        usStockAdapter.clearItems()
        usStockAdapter.notifyDataSetChanged()
        CoroutineScope(Dispatchers.Main).launch {
            val quoteMap = LinkedHashMap<String, Quote>()
            val types = listOf(
                "NAHUSS",
                "USTOP10",
                "USMV10",
                "DJI30",
                "USSEMI10",
                "SBUP",
                "TADR10",
                "CADR10",
                "TOPETF",
                "FIETF",
                "PRODETF"
            )
            types.forEach { type ->
                if (type == "USINDEX") {
                    "type = $type"
                }
                var quoteList: List<Quote> = usStockManager.fetchUsStockQuoteList(type)
                if (type == "TADR10") {
                    quoteList.forEach { it.symbolName }
                }
                TitleBarFragment.TAG
                "type = $type"
                quoteList.forEach { quote ->
                    val symbol: String = quote.getSymbol()!!
                    quoteMap[symbol] = quote
                }

                if (type == "NAHUSS") {
                    quoteList = try {
                        // chunked(10)[0] keeps only the first ten NAHUSS quotes. An empty list has
                        // no chunk, so indexing throws and the catch sends an empty list to the
                        // adapter instead. quoteMap has already taken every quote, before this
                        // trim.
                        val symbols = quoteList.chunked(10)[0]
                        symbols.toMutableList()
                    } catch (e: Exception) {
                        ArrayList()
                    }
                }
                usStockAdapter.setQuotes(type, quoteList)
                TitleBarFragment.TAG
            }
            // Items are built only after every category has its quotes. The single notify comes
            // after the index header is set, so the list redraws once.
            usStockAdapter.addAllComponents()
            usStockAdapter.addQuoteSwitcher()
            usStockAdapter.addCarouselAd()
            updateUsIndex()
            usStockAdapter.notifyDataSetChanged()
            finishRefreshAndHideLoading()
        }
    }

    // 當使用者滑動畫面觸發刷新時，會執行這個函式。
    // 如果自動更新任務還在運行，就先更新畫面上的報價，再取消舊的更新工作並重新啟動；否則重新載入全部資料。
    // This function is triggered when the user pulls to refresh.
// If an auto-refresh job is running, it refreshes the visible quotes and restarts the job; otherwise it reloads everything.
    private fun onRefresh(event: RefreshLayout) {
        // A live auto-refresh job means the list already holds data, so only the visible quotes
        // are re-fetched. Otherwise the whole list is rebuilt.
        if (renewJob?.isActive == true) {
            CoroutineScope(Dispatchers.Main).launch {
                loadingView?.visibility = View.VISIBLE
                refreshData()
                ChartingManagerOld.eMap.clear()
                // Waits for the old loop to stop before a new one is assigned, so two 30-second
                // loops never run side by side after a pull-to-refresh.
                renewJob?.cancelAndJoin()
                renewJob = startRenewJob()
                finishRefreshAndHideLoading()
            }
        } else {
            doRefresh()
        }
    }

    // 這個函式會去取得美股指數（例如道瓊、那斯達克、標普等）的即時報價
    // This function fetches the latest real-time quotes of U.S. market indices.
    private suspend fun getUsIndex(): List<Quote> {
        val quotes = ArrayList<Quote>()
        return try {
            val symbols =
                "GI:DJI:INDEX, GI:IXIC:INDEX, GI:SPX:INDEX, GI:SOX:INDEX, GF:YM:FUTURES, GF:ES:FUTURES, GF:NQ:FUTURES, GF:US2YY:FUTURES, GF:US10YY:FUTURES,GI:DXY:INDEX,GI:VIX:INDEX,GF:VXCON:FUTURES"
            usStockManager.fetchUsQuotes(symbols)
        } catch (e: Exception) {
            e.printStackTrace()
            quotes
        }
    }

    // 設定 RecyclerView 的 Layout 行為。依照 Adapter 的欄數設定每行顯示幾個項目，並依項目類型決定所佔欄數。
    // This function defines how the RecyclerView is arranged.
// It applies the adapter's span count and sizes each item by its view type.
    private fun setupLayoutManager() {
        val recyclerView = this.recyclerView ?: return
        val spanCount = UsStockAdapter.currentSpanSize()
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        }
        // This cast assumes a GridLayoutManager. Any other manager set on the list would throw a
        // ClassCastException here.
        val manager = recyclerView.layoutManager as GridLayoutManager
        manager.spanCount = spanCount
        manager.spanSizeLookup = object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Each position's width in columns follows from its view type, looked up against
                // the current span count.
                return UsStockAdapter.spanSizeOf(usStockAdapter.getItemViewType(position))
            }
        }
    }

    // 當使用者往下滑到一定位置時，若廣告尚未顯示且未被關閉，就會呼叫這個函式自動顯示廣告。
    // Automatically shows the ad section when the user scrolls down to a specific position, if the ad is not visible and not closed.
    private fun showAdIfNeeded() {
        if (adView?.visibility != View.VISIBLE && !adClosed) showAd()
    }

    // 當刷新完成後呼叫，它會關閉下拉刷新的元件並隱藏載入動畫，代表資料更新完畢。
    // Called after data refresh finishes; stops the refresh indicator and hides the loading animation.
    private fun finishRefreshAndHideLoading() {
        refreshLayout?.finishRefresh(true)
        loadingView?.visibility = View.GONE
    }

    // 當 Adapter 通知欄數改變時呼叫，會更新顯示欄數並保留目前的捲動位置。
    // Called by the adapter when the span count changes; updates the columns and keeps the scroll position.
    private fun applySpanCount(spanCount: Int) {
        // Returning early on an unchanged count avoids rebuilding every item view for nothing.
        if (UsStockAdapter.currentSpanSize() == spanCount) return

        // The scroll state is saved before the span count and adapter change, and restored after
        // the adapter is reassigned. Reassigning the adapter would otherwise reset the list to the
        // top.
        recyclerViewState = recyclerView?.layoutManager?.onSaveInstanceState()!!
        usStockAdapter.setSpanSize(spanCount)
        setupLayoutManager()
        recyclerView?.let { refreshAdapter(it) }
        recyclerView?.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }

    // Sets the same adapter again so all item views are rebuilt.
    private fun refreshAdapter(recyclerView: RecyclerView) {
        // Assigning the current adapter again makes RecyclerView drop its cached views, so cells
        // made for the old span count are inflated anew.
        recyclerView.adapter = recyclerView.adapter
    }

    // 更新美股指數以及目前畫面上顯示的商品報價，確保使用者看到的是最即時的市場行情。
    // Refreshes the U.S. indices and the quotes of the items currently visible on screen,
// to ensure real-time market information.
    private fun refreshData() {
        if (!usStockAdapter.getUsStockItems().isNotEmpty()) return
        val layoutManager = recyclerView?.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so this check also passes for the grid
        // this screen installs.
        if (layoutManager is LinearLayoutManager) {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            var symbols = ""
            for (i in first..last) {
                val item = usStockAdapter.getUsStockItems().getItem(i)
                if (item is Quote) {
                    if (!item.symbolCode.contains("dummy")) {
                        // Symbols are joined as "A, B, " with a trailing separator, in the same
                        // comma-separated form getUsIndex sends to fetchUsQuotes.
                        symbols += "${item.getSymbol()}, "
                    }
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                usStockAdapter.setUsIndexQuotes(getUsIndex())
                val listManager = usStockAdapter.getUsStockItems()
                val quotes = usStockManager.fetchUsQuotes(symbols)
                listManager.updateQuoteValues(quotes)
            }
        }
    }

    // 負責啟動自動更新，每 30 秒更新一次
    // Starts an automatic refresh job that runs in the background every 30 seconds.
    private fun startRenewJob(): Job {
        // The loop runs on Dispatchers.Main, so refreshData reads the list on the main thread.
        // refreshData starts its own Main coroutine for the adapter and network updates.
        return CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                // The delay comes first, so the first tick lands 30 000 ms (30 s) after start.
                // onResume calls refreshData itself for the immediate update.
                delay(30000L)
                refreshData()
            }
        }
    }

    // 這個函式會取得美股指數的即時資料，並把前四筆顯示在頂部
    // Loads the U.S. market index data and shows the first four quotes at the top.
    private suspend fun updateUsIndex() {
        val usIndex = getUsIndex()
        usStockAdapter.setUsIndexQuotes(usIndex)

        val list1: MutableList<Quote> = ArrayList()
        // getOrNull keeps a short result from throwing. With two indices returned, the header
        // holds two quotes. On a failed fetch it holds none.
        for (i in 0..3) {
            val get = usIndex.getOrNull(i)
            if (get != null) {
                list1.add(get)
            }
        }
        usStockAdapter.addUsIndexZone(QuoteListHolder(list1))
        usStockAdapter.notifyItemChanged(0)
    }

    override fun getScreenName(): String {
        return "usstock"
    }

    // 這裡是頁面載入時會初始化的部分，例如畫面元件與下拉更新功能。
// Initializes the main view and UI components when the screen loads.
    override fun onMainViewCreated(view: View) {
        loadingView = view.findViewById(R.id.bgLoading)
        refreshLayout = view.findViewById(R.id.swipeRefreshUsStock)
        recyclerView = view.findViewById(R.id.usStockRecyclerView)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // The ad is first offered once the first visible item is at position 2 or
                    // later. adClosed then keeps it hidden for the life of this fragment.
                    if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                        showAdIfNeeded()
                    }
                }
            }
        })
        adView = view.findViewById(R.id.adView)
        adCloseButton = view.findViewById(R.id.adClose)
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
    }

    // 這裡負責資料初始化、列表設定、欄數變更監聽與資料更新。
// It initializes the manager, the adapter and its span count listener, the list, and data refresh.
    override fun initMainView(view: View?, savedInstanceState: Bundle?) {
        usStockManager = UsStockManager()

        usStockAdapter = UsStockAdapter(context) { spanCount ->
            applySpanCount(spanCount)
        }
        // The grid is installed before setupLayoutManager so the span size lookup is attached to
        // it before the adapter is set.
        recyclerView?.layoutManager = GridLayoutManager(context, UsStockAdapter.currentSpanSize())
        setupLayoutManager()
        recyclerView?.adapter = usStockAdapter
        // With no item animator, the repeated full-data notifications redraw in place without
        // change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.recycledViewPool?.setMaxRecycledViews(1001, 1)
        doRefresh()
    }

    // 標記廣告已載入，之後不再重新請求。
// Marks the ad as loaded so it is not requested again.
    fun setAdLoaded(loaded: Boolean) {
        adLoaded = loaded
    }

    override fun getTitleResId(): Int? {
        return 0
    }

    // 當頁面暫停時，會取消自動更新作業以節省資源。
    // When the page pauses, it cancels the auto-refresh job to save resources.
    override fun onPause() {
        // The cancel runs in its own coroutine, so super.onPause does not wait for the loop to
        // stop. onResume then replaces renewJob with a new job.
        val job = renewJob
        CoroutineScope(Dispatchers.Default).launch {
            job?.cancelAndJoin()
        }
        super.onPause()
    }

    // 頁面顯示時會更新畫面上的報價並啟動背景更新工作。
// Refreshes the visible quotes and starts the refresh job when the page resumes.
    override fun onResume() {
        super.onResume()
        refreshData()
        renewJob = startRenewJob()
    }

    // 主畫面負責顯示美股報價、指數與廣告內容。
// The main view displays market quotes, indices, and ads.
    override fun getMainViewLayout(): Int {
        return R.layout.container_market_us_stock
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null // 此頁面沒有標題列，因此回傳 null。
        // This page has no title bar, so we return null here.
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    companion object

}
