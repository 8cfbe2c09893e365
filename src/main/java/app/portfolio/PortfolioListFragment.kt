/*
 * Shows one watchlist group of the signed-in user as a pull-to-refresh list. It fetches the
 * group's holdings from the portfolio manager, then quotes, five-minute charts and fund details
 * for them, and redraws the adapter as each reply arrives on the event buses. Control runs from
 * onResume or a pull gesture into refreshPortfolio; the EventGetPortfolio handler then calls
 * handlerAfterGetPortfolio, whose requests are matched back by logTag or by the joined id strings
 * symbolIds and fundIds. The flags portfolioLoading, forceReload, needRefresh and
 * needsLoginRefresh are shared between these steps and decide whether a pass asks the server or
 * only redraws cached data. The portfolio and user buses are registered from onCreate to
 * onDestroy, and the chart, quote and fund buses from onResume to onPause.
 */
package app.portfolio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import analytics.AnalyticsAction
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AutoRefreshSettings
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.data.cache.SymbolChartCache
import app.listener.OnItemClickListener
import com.ixvito.library.common.PreferenceStore
import prefs.LocalPreferences
import app.quote.ext.toWatchlistName
import app.socket.FieldSet
import app.util.BalloonHelper
import app.util.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.EditActivity
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.SearchActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.ChartResolution
import com.fenmevia.android.common.constant.PortfolioFilter
import com.fenmevia.android.common.constant.SecurityType
import com.fenmevia.android.fragment.portfolio.adapter.PortfolioListAdapter
import com.fenmevia.android.model.data.member.Portfolio
import com.fenmevia.android.model.data.member.PortfolioList
import com.fenmevia.android.network.manager.fund.manager.FundManager
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.fenmevia.android.network.manager.reuter.manager.EventGetChartingHistory
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import com.fenmevia.android.network.manager.reuter.manager.QuoteManagerCoroutine
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 我的自選
 */
class PortfolioListFragment : TitleBarFragment(), View.OnClickListener {
    /**
     * Holds the three choices updateEmptyState makes when a logged-in user sees no rows: whether
     * pull-to-refresh stays enabled, the empty page visibility, and one visibility shared by the
     * list and the sort button.
     */
    data class AnonCls(
        val bol: Boolean,
        val emptyVisi: Int,
        val recycleVisi: Int,
    )

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var sortEditView: ImageView? = null
    private var loadingView: LottieAnimationView? = null

    //缺省頁
    private var emptyPage: View? = null
    private var emptyImage: AppCompatImageView? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null
    private var emptyButton: AppCompatButton? = null
    /**
     * Overlay shown by updateViewVisibility only when isGroupCountExceeded reports that this
     * group's number is above the user's allowed group count.
     */
    private var cannotUseMask: View? = null
    private var fabView: AppCompatImageView? = null
    /**
     * Kept so the EventPortfolioCreate handler can close the create-group dialog once the server
     * confirms the new group.
     */
    private var portfolioDialog: AlertDialog? = null

    private var adView: AdManagerAdView? = null
    private var adCloseButton: AppCompatImageView? = null
    /**
     * Set by the ad listener after a successful load, so showAd issues a new ad request only while
     * no ad has loaded yet.
     */
    private var adLoaded = false
    /**
     * Set when the user closes the banner; maybeShowAd then never shows it again for this fragment
     * instance.
     */
    private var adDismissed = false

    /**
     * Numeric string naming the watchlist group. onResume replaces it with the argument under
     * extra.key.group.id, defaulting to "1", and isGroupCountExceeded parses it as an integer.
     */
    var groupId = "1" //預設蒐藏夾群組為 1
    private var portfolioAdapter: PortfolioListAdapter? = null
    /**
     * Updated on every scroll and restored in onResume, so the list reopens at the row that was
     * first visible before the pause.
     */
    private var firstVisiblePosition = 0
    /**
     * Raised by an EventPortfolioUpdate that asks for it; onResume consumes it with one refresh
     * and clears it.
     */
    private var needRefresh = false
    /**
     * Starts true so the first logged-in resume fetches; it is set again on pause, login and
     * logout, and cleared once onResume has refreshed.
     */
    private var needsLoginRefresh = true // 是否需要刷新
    /**
     * Marks a pull-to-refresh pass. refreshPortfolio shows the loading state only then,
     * fetchSymbolQuotes skips its own loading state, and quote replies reset it to false.
     */
    private var forceReload = false
    /**
     * Any value other than ALL makes updatePortfolioList keep only rows whose productType equals
     * the filter's server string.
     */
    private var portfolioFilter = PortfolioFilter.ALL // 當前收藏分類篩選條件
    /**
     * Semicolon-joined fund ids of the last fund request; an EventGetAllFundDetail is accepted
     * only when its id string equals this exactly.
     */
    private var fundIds = ""
    /**
     * Comma-joined symbol ids of the last quote request, or empty when the group has none;
     * EventQuotes replies are matched against it by exact string equality.
     */
    private var symbolIds = ""
    /**
     * While true, refreshPortfolio skips the server fetch and goes straight to
     * handlerAfterGetPortfolio, and updatePortfolioList leaves the adapter untouched.
     * refreshPortfolioAsync sets it from isStreaming; a pull or a filter change clears it.
     */
    private var portfolioLoading = false
    private var limitDialogShown = false // 確保升級提示僅彈出一次

    /**
     * Includes the group, e.g. group "3" reports my_portfolio_3.
     */
    override fun getScreenName(): String = "my_portfolio_$groupId"

    override fun getTitleResId(): Int? {
        return 0
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onMainViewCreated(view: View) {
        fabView = view.findViewById(R.id.fab)
        fabView?.setOnClickListener {
            // Compares existing groups with the user level's allowance: with a limit of 5 and 5
            // groups the upgrade dialog opens, with 4 groups the create dialog opens.
            val limit = UserSession.userLevel.portfolioGroupCount
            val currentGroupCount = PortfolioRepository.instance.getPortfolioGroups().size
            if (currentGroupCount >= limit) {
                showPortfolioLimitDialog()
            } else {
                showRenameDialog()
            }
        }
        updateViewVisibility()

        refreshLayout = view.findViewById(R.id.news_swipe_view)
        refreshLayout?.setOnRefreshListener {
            // A pull always counts as a forced reload and clears portfolioLoading, so
            // refreshPortfolio shows loading and asks the server instead of redrawing cached data.
            forceReload = true
            portfolioLoading = false
            refreshPortfolio(true)
            MainApplication.getInstance()
                .logEventInternal(AnalyticsAction.PORTFOLIO_LIST_SLIDE, "重新載入", true)
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        // With no item animator, the many per-row notifyItemChanged calls made for quotes and
        // charts redraw rows without change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.let { list ->
            list.layoutManager = LinearLayoutManager(list.context)
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        // An ad is triggered once the first visible position is 2 or later, also
                        // when a fling skips over 2.
                        if (firstVisiblePosition >= 2) {
                            maybeShowAd()
                        }
                    }
                }
            })
        }

        sortEditView = view.findViewById(R.id.btnSortEdit)
        sortEditView?.setOnClickListener {
            // Logged-out users go to login instead of the editor; the cast expects the fragment's
            // context to be an Activity.
            if (UserSession.hasToken()) {
                EditActivity.startEdit(context as Activity, groupId)
            } else {
                LoginActivity.start(context as Activity)
            }
            MainApplication.getInstance()
                .logEventInternal(AnalyticsAction.PORTFOLIO_LIST_CLICK, "管理自選", true)
        }

        loadingView = view.findViewById(R.id.bg_loading)
        // The loading animation is visible from the start and is hidden by setLoadingState(false)
        // once a data pass finishes.
        loadingView?.visibility = View.VISIBLE

        emptyPage = view.findViewById(R.id.empty_page)
        emptyPage?.let { emptyPageView ->
            emptyImage = emptyPageView.findViewById(R.id.empty_image)
            emptyTitle = emptyPageView.findViewById(R.id.empty_title)
            emptyMessage = emptyPageView.findViewById(R.id.empty_message)
            emptyButton = emptyPageView.findViewById(R.id.empty_button)
            // The empty-page button goes through onClick, which opens search or login depending on
            // the session.
            emptyButton?.setOnClickListener(this)
            emptyTitle?.setText(R.string.my_stock_empty_title)
            emptyMessage?.setText(R.string.my_stock_empty_message)
            emptyButton?.setText(R.string.my_stock_empty_button_text)
        }

        cannotUseMask = view.findViewById(R.id.portfolio_can_not_use_mask)

        adView = view.findViewById(R.id.portfolio_list_ad)
        adCloseButton = view.findViewById(R.id.adClose)
    }

    /**
     * Builds the adapter for the current groupId. The adapter reports back through one listener,
     * whose object argument is either a PortfolioFilter the user picked or a Boolean asking to
     * start or stop real-time quotes.
     */
    override fun initMainView(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        try {
            portfolioAdapter = PortfolioListAdapter(requireContext(), groupId,
                object : OnItemClickListener {
                    override fun onItemClick(view: View?, `object`: Any?) {
                        when (`object`) {
                            is PortfolioFilter -> {
                                // A new filter only redraws from cached data; clearing
                                // portfolioLoading lets updatePortfolioList rebuild the rows
                                // instead of returning early.
                                portfolioFilter = `object`
                                portfolioLoading = false
                                updateQuoteUiOnly(false, "initialize")
                            }

                            is Boolean -> {
                                if (`object`) {
                                    this@PortfolioListFragment.subscribeRealTimeQuotes()
                                } else {
                                    this@PortfolioListFragment.unsubscribeRealTimeQuotes()
                                }
                            }
                        }
                    }
                })
            recyclerView?.adapter = portfolioAdapter

        } catch (e: IllegalStateException) {
            // requireContext throws IllegalStateException when the fragment is detached. The
            // adapter then stays null, and every later adapter call is skipped through safe calls.
            e.printStackTrace()
        }
    }

    /**
     * Attaches a listener whose only effect is recording a successful load in adLoaded, then
     * requests a banner from Ad Manager. showAd calls this only while adLoaded is false.
     */
    private fun setupAd() {
        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                logTag
                "onAdFailedToLoad errorCode = $errorCode"
            }

            override fun onAdLoaded() {
                logTag
                adLoaded = true
            }

            override fun onAdClosed() {
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }
        }
        RequestConfiguration.Builder()
        adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Reveals the banner and its close button even before an ad has loaded. Closing hides both and
     * sets adDismissed, which blocks any later showing.
     */
    fun showAd() {
        adView?.visibility = View.VISIBLE
        adCloseButton?.visibility = View.VISIBLE
        adCloseButton?.setOnClickListener {
            adDismissed = true
            adView?.visibility = View.GONE
            adCloseButton?.visibility = View.GONE
        }
        if (!adLoaded) {
            setupAd()
        }
    }

    /**
     * Runs on every scroll event at or past row 2, and does nothing while the banner is already
     * visible or after the user dismissed it.
     */
    private fun maybeShowAd() {
        if (adView?.visibility != View.VISIBLE && !adDismissed) {
            showAd()
        }
    }

    /**
     * Uses the group id as the group's ordinal: with a limit of 5, group "6" is over the limit and
     * group "5" is not. A non-numeric id is logged and counted as within the limit.
     */
    private fun isGroupCountExceeded(): Boolean {
        return try {
            val currentGroup = groupId.toInt()
            val limit = UserSession.userLevel.portfolioGroupCount
            currentGroup > limit
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            false
        }
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_my_portfolio_list
    }

    /**
     * Handles the reply to getPortfolio. Replies with another sender tag or another group id are
     * ignored. Success goes on to the quote, chart and fund requests; failure only stops the
     * loading indicators.
     */
    fun onEvent(event: PortfolioManager.EventGetPortfolio) {
        if (event.from != logTag || groupId != event.groupId)
            return
        setLoadingState(false)

        if (event.isSuccess) {
            handlerAfterGetPortfolio()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (requestCode) {
            // Only request code 55662 with RESULT_OK triggers a refresh; a cancelled result and
            // every other code go to the base class.
            55662 -> {
                val isLogin = resultCode == Activity.RESULT_OK
                if (isLogin)
                    refreshPortfolio(true)
                else
                    super.onActivityResult(requestCode, resultCode, data)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Redraws from cache first. Then, when logged in and portfolioLoading is clear, it asks the
     * portfolio manager for the group with logTag as sender, so onEvent(EventGetPortfolio) accepts
     * the reply. When portfolioLoading is set, it runs the post-fetch steps on cached ids without
     * a request. streaming only affects the loading state on a forced reload.
     */
    private fun refreshPortfolio(streaming: Boolean) {
        if (forceReload) {
            setLoadingState(streaming)
        }
        updateQuoteUiOnly(false, "doRefresh")
        if (!portfolioLoading) {
            if (UserSession.hasToken()) {
                MainApplication.getInstance().memberServiceCenter.portfolioManager.getPortfolio(
                    groupId,
                    SecurityType.ALL,
                    logTag
                )
            } else {
                // Logged out: only the redraw runs, and updateEmptyState then shows the empty page
                // with pull disabled.
                updateQuoteUiOnly(false, "doRefresh2")
                Logger2.logInfo(logTag, "not login")
            }
        } else {
            handlerAfterGetPortfolio()
        }
    }

    /**
     * While hidden, the fragment stops listening to the chart, quote and fund buses and to the
     * real-time socket, and marks that the next resume must refresh.
     */
    override fun onPause() {
        MainApplication.getInstance().reuterCenter.chartManager.eventBus.unregister(this)
        MainApplication.getInstance().commonHelper.eventBus.unregister(this)
        MainApplication.getInstance().reuterCenter.quoteManager.eventBus.unregister(this)
        MainApplication.getInstance().fundCenter.fundManager.eventBus.unregister(this)
        unsubscribeRealTimeQuotes()
        needsLoginRefresh = true
        super.onPause()
    }

    /**
     * When logged in, each pending flag causes its own refreshIfAdded call. When logged out, a
     * posted refresh with portfolioLoading set makes no server request and draws only cached data
     * and the empty page.
     */
    override fun onResume() {
        super.onResume()
        MainApplication.getInstance().reuterCenter.chartManager.eventBus.register(this)
        MainApplication.getInstance().reuterCenter.quoteManager.eventBus.register(this)
        MainApplication.getInstance().fundCenter.fundManager.eventBus.register(this)

        if (UserSession.hasToken()) {
            if (needsLoginRefresh) {
                refreshIfAdded()
                needsLoginRefresh = false
            }
            if (needRefresh) {
                refreshIfAdded()
                needRefresh = false
            }
        }

        if (!UserSession.hasToken()) {
            needsLoginRefresh = false
            refreshPortfolioAsync(true, false)
        }

        arguments?.let {
            // The refreshes above are posted to the main looper, so their fetch runs after groupId
            // is taken from the arguments here and uses the new value.
            val groupIdFromBundle = it.getString("extra.key.group.id", "1")
            groupId = groupIdFromBundle

            // Posted so the limit dialog opens after this resume finishes; limitDialogShown keeps
            // it to a single showing per fragment instance.
            Handler(Looper.getMainLooper()).post {
                if (!limitDialogShown && isGroupCountExceeded()) {
                    limitDialogShown = true
                    showPortfolioLimitDialog()
                }
            }
        }
        recyclerView?.scrollToPosition(firstVisiblePosition)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Logged in: opens search for a result with PORTFOLIO_SEARCH_REQUEST_CODE and the
            // current group id; an IllegalStateException from the start call is only logged.
            // Otherwise it opens login.
            R.id.empty_button -> {
                if (UserSession.hasToken()) {
                    try {
                        SearchActivity.startForResult(
                            this,
                            PORTFOLIO_SEARCH_REQUEST_CODE, 1005, groupId
                        )
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                } else {
                    LoginActivity.start(this@PortfolioListFragment.activity)
                }
            }

            R.id.not_login_button -> {
                LoginActivity.start(activity)
                MainApplication.getInstance()
                    .logEventInternal(AnalyticsAction.PORTFOLIO_LIST_CLICK, "台股_登入", true)
            }
        }
    }

    /**
     * Reply to createNewPortfolio from the create dialog. Only success closes the dialog; on
     * failure the dialog stays open and the error message is shown as a toast.
     */
    fun onEvent(event: PortfolioManager.EventPortfolioCreate) {
        if (event.from != logTag)
            return
        if (event.isSuccess) {
            portfolioDialog?.dismiss()
            showToastRes(R.string.portfolio_name_rename_success)
        } else {
            showToast(event.throwable?.message.toString())
        }
    }

    /**
     * Reads the group's symbol ids and fund ids from the repository. In order, it starts the quote
     * and chart requests, subscribes the socket, and requests fund details. It then redraws rows
     * in place from cached data, and the replies arrive later through the onEvent handlers.
     */
    private fun handlerAfterGetPortfolio() {
        CoroutineScope(Dispatchers.Main).launch {
            val symbolIds = PortfolioRepository.instance.getPortfolioIds(groupId)
            fetchSymbolQuotes(symbolIds)
            subscribeRealTimeQuotes()
            val fundList = PortfolioRepository.instance.getFundIds(groupId)
            fetchFundDetails(fundList)
            setLoadingState(false)
            updateQuoteUiOnly(true, "handlerAfterGetPortfolio")
        }
    }

    /**
     * Example: ids [A, B] become "A;B". That string is stored so the EventGetAllFundDetail
     * carrying the same string is accepted. A null or empty list only clears the loading state and
     * leaves fundIds unchanged.
     */
    private suspend fun fetchFundDetails(fundIds: ArrayList<String>?) {
        if (fundIds.isNullOrEmpty()) {
            setLoadingState(false)
        } else {
            setLoadingState(true)
            this.fundIds = TextUtils.join(";", fundIds)
            if (this.fundIds.isNotEmpty())
                MainApplication.getInstance().fundCenter.fundManager.getAllFundDetailCoroutine(this.fundIds)
        }
    }

    /**
     * Accepts only the reply whose id string equals the last request's, then ends loading and
     * redraws rows in place.
     */
    fun onEvent(event: FundManager.EventGetAllFundDetail) {
        if (fundIds != event.fenmeviaIds) return
        setLoadingState(false)
        updateQuoteUiOnly(true, "接基金")
    }

    /**
     * A successful login marks the next onResume to refresh the group.
     */
    fun onEvent(event: UserManager.EventLogin) {
        if (event.isSuccess)
            needsLoginRefresh = true
    }

    /**
     * A successful logout is handled the same way as login.
     */
    fun onEventMainThread(event: UserManager.EventLogOut) {
        if (event.isSuccess)
            needsLoginRefresh = true
    }

    /**
     * A chart is cached in SymbolChartCache, and its row is notified by id, only when the reply is
     * successful, was sent with this fragment's logTag, and its symbol is still in the group.
     */
    fun onEvent(chartingEvent: EventGetChartingHistory) {
        val symbolId = chartingEvent.symbolId

        // 只有圖表成功載入且為當前 fragment 的 request 才執行
        if (logTag == chartingEvent.fromWhom && chartingEvent.isSuccess) {
            val portfolioIds = PortfolioRepository.instance.getPortfolioIds(groupId)
            if (portfolioIds.isNotEmpty() && portfolioIds.contains(symbolId)) {
                val chart = chartingEvent.chart
                symbolId?.let { id ->
                    chart?.let { historyList ->
                        SymbolChartCache.getInstance().putChart(id, historyList)
                    }
                }

                symbolId?.let { id ->
                    portfolioAdapter?.notifyProductChanged(id)
                }
            }
        }

        // 更新列表項目
        portfolioAdapter?.let { adapter ->
            val count = adapter.itemCount
            // After that, on every chart event, each row from index 1 to the end is redrawn; index
            // 0 is skipped.
            for (i in 1 until count) {
                adapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Matched by the comma-joined symbol string. A reply ends any forced reload and loading state,
     * then redraws rows in place.
     */
    fun onEvent(event: QuoteManager.EventQuotes) {
        if (symbolIds != event.symbolIds) return
        forceReload = false
        setLoadingState(false)
        updateQuoteUiOnly(true, "接自選 Quotes")
    }

    /**
     * Example: ["A","B"] sets symbolIds to "A,B", launches the quote request, and requests a
     * five-minute chart for A and for B with logTag as sender. A null or empty list clears
     * symbolIds and redraws, so the empty state can appear.
     */
    private suspend fun fetchSymbolQuotes(result: ArrayList<String>?) {
        if (result.isNullOrEmpty()) {
            symbolIds = ""
            setLoadingState(false)
            updateQuoteUiOnly(true, "getSymbolQuote")
            return
        }
        // On a forced reload refreshPortfolio has already set the loading state, so it is not set
        // again here.
        if (!forceReload) {
            setLoadingState(true)
        }
        this@PortfolioListFragment.symbolIds = TextUtils.join(",", result)
        // Launched as a separate coroutine, so the chart requests below go out without waiting for
        // the quote call; forceReload and loading are cleared when it completes.
        CoroutineScope(Dispatchers.Main).launch {
            quoteCoroutine.getQuotes(symbolIds)
            forceReload = false
            setLoadingState(false)
        }
        result.forEach { symbolId ->
            fetchChartingHistory(symbolId)
        }
    }

    /**
     * One instance shared by every quote request from fetchSymbolQuotes.
     */
    private val quoteCoroutine = QuoteManagerCoroutine()

    /**
     * Only raises needRefresh; the refresh itself waits for the next onResume.
     */
    fun onEvent(event: PortfolioManager.EventPortfolioUpdate) {
        if (!needRefresh && event.needRefresh) {
            needRefresh = true
        }
    }

    /**
     * Shared redraw path used by most handlers: list contents first, then the empty-page state,
     * then the one-time tooltip. callIdx only names the caller.
     */
    private fun updateQuoteUiOnly(quoteOnly: Boolean, callIdx: String) {
        logTag
        "updateQuoteUiOnly = $quoteOnly  callIdx = $callIdx"
        updatePortfolioList(quoteOnly)
        updateEmptyState()
        showSortTooltip()
    }

    /**
     * Shows the sort tooltip once, as recorded by the PortfolioSortEdit preference. It needs at
     * least one adapter row, sets the flag right after scheduling, and logs and ignores any
     * exception, such as requireContext on a detached fragment.
     */
    private fun showSortTooltip() {
        val itemCount = portfolioAdapter?.itemCount
        if (itemCount == null || itemCount <= 0)
            return
        try {
            val store = LocalPreferences.getInstance(requireContext())
            val needNotify = !store.getBoolean("PortfolioSortEdit", false)
            if (null != sortEditView && needNotify) {
                val instance = BalloonHelper()
                val balloon = instance.createBalloonWithSize(
                    requireContext(),
                    R.drawable.tooltip_portfolio_sortedit,
                    226,
                    65
                )
                instance.scheduleAnimation(
                    balloon,
                    sortEditView!!,
                    true,
                    -675,
                    195,
                    0
                )
                store.putBoolean("PortfolioSortEdit", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logged in with rows: returns early while portfolioLoading is set; otherwise it rebuilds all
     * rows or only the filtered type. An empty group calls removeStockHeaders. Logged out only
     * ends the loading state.
     */
    private fun updatePortfolioList(streaming: Boolean) {
        if (UserSession.hasToken()) {
            val portfolioList = PortfolioRepository.instance.getPortfolioList(groupId)
            if (portfolioList.data.isNotEmpty()) {
                if (portfolioLoading) {
                    return
                }
                when (portfolioFilter) {
                    PortfolioFilter.ALL -> updateAllPortfolios(streaming, portfolioList)

                    else -> updateFilteredPortfolios(streaming, portfolioList)
                }
            } else {
                portfolioAdapter?.removeStockHeaders()
            }
        } else {
            setLoadingState(false)
        }
    }

    /**
     * The add button is hidden when logged out or when AutoRefreshSettings asks to hide it; the
     * mask shows only for an over-limit group.
     */
    private fun updateViewVisibility() {
        // open add btn by login status
        fabView?.let {
            it.visibility =
                if (!UserSession.hasToken() || AutoRefreshSettings.getInstance().isNeedHide) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        // open max group by account level
        cannotUseMask?.let {
            it.visibility = if (isGroupCountExceeded()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Requests five-minute history with null for the second and third arguments and logTag as
     * sender, so onEvent(EventGetChartingHistory) picks up the reply.
     */
    private fun fetchChartingHistory(symbolId: String) {
        MainApplication.getInstance().reuterCenter
            .chartingManagerOld
            .getChartingHistory(
                symbolId,
                null,
                null,
                ChartResolution.SCP_FIVE_MIN,
                true,
                logTag
            )
    }

    /**
     * Creates a new group. Its id is one past the current group count, e.g. 3 groups give "4", and
     * that id's default watchlist name is shown as the hint.
     */
    private fun showRenameDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.widget_dialog_rename_portfolio, null)

        val portfolioNameTitle =
            dialogView.findViewById<AppCompatTextView>(R.id.portfolio_name_title_tv)
        val portfolioNameEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.portfolio_name_et)
        val portfolioNameLimit = dialogView.findViewById<AppCompatTextView>(R.id.portfolio_name_limit_tv)
        val confirmButton = dialogView.findViewById<AppCompatTextView>(R.id.rename_confirm)
        val cancelButton = dialogView.findViewById<AppCompatTextView>(R.id.rename_cancel)

        // 設定顯示文字及初始預設自選名稱
        portfolioNameTitle.text = MainApplication.getString(R.string.create_a_portfolio_and_name)
        val newGroupId = (PortfolioRepository.instance.getPortfolioGroups().size + 1).toString()
        portfolioNameEditText.hint = newGroupId.toWatchlistName()

        // 建立 AlertDialog
        portfolioDialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        // Tapping outside does not close it; only cancel or a successful create reply dismisses
        // it.
        portfolioDialog?.setCanceledOnTouchOutside(false)
        portfolioDialog?.show()

        confirmButton.setOnClickListener {
            val nameLength = portfolioNameEditText.text?.length ?: 0
            // Names of 1 to 5 characters are sent. Longer names turn the limit label to the
            // over-limit colour and send nothing. Empty input keeps the normal colour and sends
            // nothing. Whitespace-only input passes the length check but is not sent.
            when {
                nameLength > 5 -> {
                    portfolioNameLimit.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit_over))
                }

                nameLength <= 0 -> {
                    portfolioNameLimit.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit))
                }

                else -> {
                    portfolioNameLimit.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit))
                    val watchlistName = portfolioNameEditText.text?.toString()
                    if (!watchlistName.isNullOrBlank()) {
                        MainApplication.getInstance().memberServiceCenter.portfolioManager.createNewPortfolio(
                            newGroupId, portfolioNameEditText.text?.toString()!!, logTag
                        )
                    }
                }
            }
        }

        cancelButton.setOnClickListener {
            portfolioDialog?.dismiss()
        }
    }

    /**
     * Pairs with the two registrations in onCreate.
     */
    override fun onDestroy() {
        MainApplication.getInstance().memberServiceCenter.portfolioManager.eventBus.unregister(this)
        MainApplication.getInstance().memberCenter.userManager.eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * The portfolio and user buses stay registered for the whole fragment lifetime, so create,
     * update, login and logout events arrive even while paused. A failure registering the
     * portfolio bus is only logged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            MainApplication.getInstance().memberServiceCenter.portfolioManager.eventBus.register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MainApplication.getInstance().memberCenter.userManager.eventBus.register(this)
    }

    /**
     * Logged in with no rows: the ALL filter shows the empty page and disables pull, while a
     * specific filter keeps the list and the sort button visible with pull enabled. Logged out
     * always shows the empty page. It ends by refreshing the add button and mask.
     */
    private fun updateEmptyState() {
        if (UserSession.hasToken()) {
            emptyPage?.visibility = View.GONE
            refreshLayout?.setEnableRefresh(true)

            sortEditView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE

            val portfolioCount = portfolioAdapter?.portfolioCount ?: 0
            if (portfolioCount > 0) {
                refreshLayout?.setEnableRefresh(UserSession.hasToken())
                emptyPage?.visibility = View.GONE
                sortEditView?.visibility = View.VISIBLE
                recyclerView?.visibility = View.VISIBLE
            } else {
                val state = when (portfolioFilter) {
                    PortfolioFilter.ALL -> AnonCls(false, View.VISIBLE, View.GONE)
                    else ->
                        AnonCls(
                            UserSession.hasToken(),
                            View.GONE,
                            View.VISIBLE
                        )
                }

                refreshLayout?.setEnableRefresh(state.bol)
                emptyPage?.visibility = state.emptyVisi
                sortEditView?.visibility = state.recycleVisi
                recyclerView?.visibility = state.recycleVisi

            }
        } else {
            refreshLayout?.setEnableRefresh(false)
            emptyPage?.visibility = View.VISIBLE
            sortEditView?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
        }
        updateViewVisibility()
    }

    /**
     * Streaming updates go straight to the adapter; a full pass goes through submitPortfolioList.
     */
    private fun updateAllPortfolios(streaming: Boolean, portfolioList: PortfolioList) {
        portfolioAdapter?.let { adapter ->
            val list = ArrayList<Any>(portfolioList.data)
            if (streaming) {
                adapter.updatePortfolioList(list, streaming, portfolioFilter)
            } else if (!streaming) {
                submitPortfolioList(list, streaming, portfolioFilter)
            }
        }
    }

    private fun updateFilteredPortfolios(streaming: Boolean, portfolioList: PortfolioList) {
        // Keeps the group's order and only the holdings whose productType equals the current
        // filter's server string.
        val filteredPortfolioList = ArrayList<Portfolio>().apply {
            for (portfolio in portfolioList.data) {
                if (portfolio.productType == portfolioFilter.productType.serverString) {
                    add(portfolio)
                }
            }
        }
        portfolioAdapter?.let { adapter ->
            if (streaming) {
                val list = ArrayList<Any>(filteredPortfolioList)
                adapter.updatePortfolioList(list, streaming, portfolioFilter)
            } else if (!streaming) {
                submitPortfolioList(filteredPortfolioList, streaming, portfolioFilter)
            }
        }
    }

    /**
     * Does nothing when detached. The fetch is posted with portfolioLoading cleared, so it reaches
     * the server, while the socket subscription is reset right away for the ids currently cached.
     */
    private fun refreshIfAdded() {
        if (isAdded) {
            refreshPortfolioAsync(false, true)
            unsubscribeRealTimeQuotes()
            subscribeRealTimeQuotes()
        }
    }

    private fun submitPortfolioList(
        data: List<*>,
        update: Boolean,
        filter: PortfolioFilter = this.portfolioFilter,
    ) {
        portfolioAdapter?.run {
            val contentChanged = hasPortfolioChanges(data)
            if (contentChanged) {
                return
            }
            // Nulls are dropped before the rows are handed to the adapter.
            updatePortfolioList(ArrayList(data.filterNotNull()), update, filter)
        }
    }

    /**
     * Real-time push needs a session and the ENABLE_REAL_TIME_QUOTE_UPDATE flag in configFile,
     * which defaults to false. The group's ids are subscribed for both the list fields and minute
     * data.
     */
    private fun subscribeRealTimeQuotes() {
        if (!UserSession.hasToken()) return

        val canUsePush = PreferenceStore.getInstance().getBoolean(
            "ENABLE_REAL_TIME_QUOTE_UPDATE",
            "configFile",
            false
        )
        if (!canUsePush)
            return

        val symbolIds = PortfolioRepository.instance.getPortfolioIds(groupId)
        MainApplication.getInstance().socketConnectManager.subscribe(symbolIds, FieldSet.PortfolioList)
        MainApplication.getInstance().socketConnectManager.subscribe(symbolIds, FieldSet.Minute)
    }

    /**
     * Unsubscribes by field set alone, with no symbol ids; nothing happens when logged out.
     */
    private fun unsubscribeRealTimeQuotes() {
        if (!UserSession.hasToken()) return

        MainApplication.getInstance().socketConnectManager.unsubscribe(FieldSet.PortfolioList)
        MainApplication.getInstance().socketConnectManager.unsubscribe(FieldSet.Minute)
    }

    /**
     * Posting defers the refresh to a later main-thread pass. isStreaming decides whether that
     * pass skips the server fetch, and requestUpdate becomes refreshPortfolio's streaming
     * argument.
     */
    private fun refreshPortfolioAsync(isStreaming: Boolean, requestUpdate: Boolean) {
        portfolioLoading = isStreaming
        Handler(Looper.getMainLooper()).post { refreshPortfolio(requestUpdate) }
    }

    /**
     * The loading animation appears only while the adapter has no rows, so refreshing a filled
     * list shows just the pull indicator. Hiding always finishes any pull-to-refresh as well.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            val portfolioCount = portfolioAdapter?.itemCount ?: 0
            if (portfolioCount <= 0) {
                loadingView?.visibility = View.VISIBLE
            }
        } else if (!isLoading) {
            refreshLayout?.finishRefresh()
            loadingView?.visibility = View.GONE
        }
    }

    // 持股等級不足時，提供升級導引
    private fun showPortfolioLimitDialog() {
        // Offers an upgrade page in a web screen, or cancel. The safe cast passes null when the
        // host is not an Activity.
        showTitleBarAction(
            NO_ICON,
            MainApplication.getString(R.string.reach_portfolio_limit_hint_title),
            MainApplication.getString(R.string.reach_portfolio_limit_hint_message),
            R.string.reach_portfolio_limit_hint_action_go_to,
            { _: View? ->
                val bundle = Bundle().apply {
                    putString(
                        "WebViewUrlTag",
                        "https://www.portal.example/member/subscription-upplus?webView=1"
                    )
                }
                WebActivity.startWithBundle(
                    context as? Activity,
                    bundle
                )
            },
            R.string.btn_common_cancel,
            null
        )
    }

    companion object {
        private const val NO_ICON = -1
        /**
         * Request code used when opening search from the empty page.
         */
        private const val PORTFOLIO_SEARCH_REQUEST_CODE = 55661
    }
}
