/*
 * Shows a market screen that fills a MarketFundAdapter with three sections: a fund ranking,
 * hot-buy funds and theme index quotes. They are fetched one after another in a coroutine on the
 * main dispatcher. Pull-to-refresh and a delayed retry both re-enter loadData. An ad is requested
 * only once the list scrolls so that position 2 is the first visible row, and only until the user
 * closes it. initMainView needs recyclerView already bound by onMainViewCreated. onDestroyView
 * cancels the pending retry and the running load. Resume and pause register and unregister this
 * fragment and the companion's static subscribers on event buses.
 */
package app.market

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.fund.model.FundSearchCondition
import app.fund.model.QuoteHolder
import app.market.adapter.MarketFundAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.common.constant.PerformanceOrder
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.model.data.fund.FundRanking
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.RequestConfiguration

class FundFragment : TitleBarFragment() {
    private lateinit var swipeRefreshLayout: SmartRefreshLayout
    private lateinit var loadingView: LottieAnimationView
    private lateinit var recyclerView: RecyclerView

    /**
     * Ad views are nullable because findViewById may not find them in the layout; each use goes
     * through ?. so a missing view is skipped.
     */
    private var adView: AdManagerAdView? = null
    private var adCloseButton: AppCompatImageView? = null
    private var adTextView: AppCompatTextView? = null
    /**
     * Set by onAdLoaded so that setupAdView never requests a second ad for this fragment instance.
     */
    private var adLoaded = false
    /**
     * Set by the close button; once true, setupAdIfHidden never loads or shows the ad again.
     */
    private var adClosed = false

    /**
     * Built in initMainView; calling loadData before that throws because the lateinit is unset.
     */
    lateinit var fundAdapter: MarketFundAdapter

    /**
     * Posts the delayed retry from loadData on the main thread; onDestroyView clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recent load so onDestroyView can cancel it.
     */
    private var loadJob: Job? = null
    private val themeType = MarketCategory.LORBEREX

    override fun getScreenName() = "fund"
    override fun isAttachViewPager(): Boolean = false
    override fun isViewPagerContainer(): Boolean = false
    override fun getMainViewLayout(): Int = R.layout.market_v11_fragment
    override fun getTitleResId(): Int? = R.string.tab_fund
    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun onMainViewCreated(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.totalRecyclerView)
        loadingView = view.findViewById(R.id.bg_loading) as LottieAnimationView
        adView = view.findViewById(R.id.adView)
        adCloseButton = view.findViewById(R.id.adClose)
        adTextView = view.findViewById(R.id.adTxv)

        // Pull-to-refresh reloads all sections; hideLoading later ends the refresh animation.
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? LinearLayoutManager)?.let { lm ->
                    if (lm.findFirstVisibleItemPosition() == 2) {
                        setupAdIfHidden()
                    }
                }
            }
        })
    }

    /** 重新載入基金排行、熱銷基金與主題指數；列表尚無資料時，1秒後再載入一次。 */
    fun loadData() {
        val reload = Runnable { loadData() }

        // This is checked before clearItems, so it reflects what the previous load left. If that
        // left nothing, loadData runs again after 1000 ms, and that call repeats the same check.
        if (fundAdapter.itemCount == 0 && !fundAdapter.hasLorbeRex()) {
            handler.postDelayed({ reload.run() }, 1000L)
        }
        // The list is emptied and the catalog row re-added before the fetch, so sections are
        // appended fresh on each load.
        fundAdapter.clearItems()
        fundAdapter.addCatalog()

        // Runs on Main so the adapter and hideLoading can touch views directly between fetches.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            val res = MainApplication.app.fundCenter.searchManager.searchFund(
                FundSearchCondition.FundListType.FUNDRANK,
                PerformanceOrder.P_ONE_MONTH,
                1,
                5,
                true,
                "changePercent,accReturn3Year,accReturn5Year,fenmeviaId,displayName,displayNameLocal," +
                        "return1Day,return1Month,inceptionDate,managementFee,nav,netAsset," +
                        "netAssetDate,change,changePercent,return1Week,return1Year," +
                        "return3Month,return6Month,returnYTD,forSale,onshore,isin," +
                        "sitca,fundYesId,baseCurrency,priceDate,categoryAbbr," +
                        "categoryAbbrId,classCurrencyName,classCurrency,classCurrencyTrend,sitca",
                MainApplication.app.fundFilterOption)

            // The ranking section is added only when the search succeeded and returned a list;
            // otherwise it is left out.
            if (res.isSuccess && res.fundList != null) {
                res.fundList?.let { fundAdapter.setFundRankList(FundSearchCondition("基金排行", FundSearchCondition.FundListType.FUNDRANK), it) }
            }

            val ranking = MainApplication.app.fundCenter.fundManager.getFundRanking(FundSearchCondition.FundListType.HOTBUYFUND,
                "investAmount", 1,  true, 5)
            // Hot-buy funds need a successful, non-empty result, and the list is copied into a new
            // ArrayList before it is handed to the adapter.
            if (ranking.isSuccess && ranking.fundList != null && ranking.fundList!!.isNotEmpty()) {
                val funds = ArrayList<FundRanking>()
                funds.addAll(ranking.fundList!!)
                fundAdapter.setHotBuyFunds(FundSearchCondition("熱銷基金", FundSearchCondition.FundListType.HOTBUYFUND),
                    funds)
            }

            // Fetches quotes for themeType; each quote is wrapped in a QuoteHolder before the
            // adapter gets it.
            val quotes = MainApplication.app.fundCenter.fundQuoteManager.getMainThemeFund(themeType, ReportFormat.A, 1, 6)

            if (quotes.isNotEmpty()) {
                val quoteHolders = ArrayList<QuoteHolder>()
                for (quote in quotes) {
                    quoteHolders.add(QuoteHolder(quote))
                }
                fundAdapter.setFundThemes(FundSearchCondition("主題指數", FundSearchCondition.FundListType.LORBEREX), quoteHolders)
            }
            // Reached after all three sections, whether or not any of them returned data.
            hideLoading()
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        fundAdapter = MarketFundAdapter(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = fundAdapter

        loadData()
    }

    private fun setupAdIfHidden() {
        // Runs when the ad view is missing or not yet visible and the user has not closed it. When
        // adView is null, the ?. calls in setupAdView do nothing.
        if ((adView == null || adView?.visibility != View.VISIBLE) && !adClosed) {
            setupAdView()
        }
    }

    private fun setupAdView() {
        // Closing hides the ad, its close button and its label together, and blocks later setup.
        adCloseButton?.setOnClickListener {
            for (v in listOf(
                adView,
                adCloseButton,
                adTextView
            )) {
                v?.visibility = View.GONE
            }
            adClosed = true
        }

        if (!adLoaded) {
            loadAd()
        }
    }

    private fun loadAd() {
        // Every ad callback calls hideLoading, so any ad outcome also ends the refresh and loading
        // indicators.
        adView?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                hideLoading()
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                hideLoading()
                Log.e("FundFragment", "TabTotalFragment onAdFailedToLoad errorCode = $errorCode")
            }

            override fun onAdLoaded() {
                hideLoading()
                adLoaded = true

                for (v in listOf(
                    adView,
                    adCloseButton,
                    adTextView
                )) {
                    // The ad views become visible only after a successful load, which also stops
                    // setupAdIfHidden from firing on later scrolls.
                    v?.visibility = View.VISIBLE
                }
            }

            override fun onAdClicked() {
                hideLoading()
            }
        })

        RequestConfiguration.Builder()

        adView?.loadAd(AdManagerAdRequest.Builder().build())
    }

    override fun onPause() {
        // Unregisters every companion subscriber from the commonHelper bus and empties the list,
        // so subscribers must call subscribe again after each pause.
        for (`object` in eventSubscribers) {
            unsubscribeFromBus(`object`)
        }

        eventSubscribers.clear()

        // Mirrors the registrations in onResume for the search and fund buses.
        MainApplication.app.fundCenter.searchManager.eventBus.unregister(this)
        MainApplication.app.fundCenter.fundManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        MainApplication.app.fundCenter.searchManager.eventBus.register(this)
        MainApplication.app.fundCenter.fundManager.eventBus.register(this)
    }

    override fun onStart() {
        super.onStart()
        MainApplication.app.fundCenter.fundManager.eventBus.register(this)
    }

    override fun onDestroyView() {
        // Drops the pending retry so loadData cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    private fun hideLoading() {
        // Ends the pull-to-refresh animation as successful and hides the Lottie loading view.
        swipeRefreshLayout.finishRefresh(true)
        loadingView.visibility = View.GONE
    }

    companion object {
        /**
         * Static, so the list is shared by every FundFragment instance and outlives any single
         * view.
         */
        private val eventSubscribers: MutableList<Any> = ArrayList()

        /**
         * Records the object for later removal in onPause and registers it on the commonHelper
         * bus.
         */
        fun subscribe(any: Any) {
            eventSubscribers.add(any)
            MainApplication.app.commonHelper.eventBus.register(any)
        }

        private fun unsubscribeFromBus(`object`: Any) {
            MainApplication.app.commonHelper.eventBus.unregister(`object`)
        }
    }
}
