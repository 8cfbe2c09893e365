/*
 * Shows a pull-to-refresh list of digital-currency quotes for one market category, with a loading
 * animation, an empty page and a banner ad revealed on scroll. onResume subscribes the fragment to
 * the quote manager's event bus and, while no result has arrived yet, posts a request to the main
 * thread. requestData clears the list and asks the manager for quotes, and the answer comes back
 * through onEvent, which filters by category and fills the adapter. onPause undoes every event-bus
 * registration. The flags dataLoaded, adLoaded and adClosed control whether onResume reloads,
 * whether the ad loads again, and whether it may reappear.
 */
package app.garrolio

import analytics.AnalyticsAction
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ReportFormat
import com.fenmevia.android.common.constant.MarketCategory
import com.fenmevia.android.fragment.market.adapter.CryptoListAdapter
import com.fenmevia.android.network.manager.reuter.manager.UniversalManager
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class DigitalCurrencyFragment : TitleBarFragment() {
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: LottieAnimationView? = null
    private var emptyPage: View? = null
    private var emptyTitle: AppCompatTextView? = null
    private var emptyMessage: AppCompatTextView? = null
    private var adView: AdManagerAdView? = null
    private var adCloseButton: AppCompatImageView? = null

    /**
     * Set only from the ad listener's onAdLoaded; while false, every showAd call starts another
     * loadAd.
     */
    private var adLoaded: Boolean = false

    private var adapter: CryptoListAdapter? = null
    /**
     * Used both as the category requested and as the filter in onEvent: events of any other type
     * are ignored.
     */
    private val channel: MarketCategory = MarketCategory.ACCWM

    /**
     * Set by the first matching event, whether it succeeded or not; nothing here sets it back, so
     * later reloads come only from pull-to-refresh.
     */
    private var dataLoaded: Boolean = false
    /**
     * Set by the close button; after that maybeShowAd never shows the ad again for this fragment
     * instance.
     */
    private var adClosed: Boolean = false

    /**
     * Companion state is shared by every instance of the fragment, so pendingEvents collects
     * subscribers from all of them.
     */
    companion object EventBusHelper {
        private val universalManager: UniversalManager = MainApplication.getInstance().reuterCenter.universalManager

        // Subscribers registered through register(); all of them are unregistered in onPause()
        private val pendingEvents: MutableList<Any> = ArrayList()

        /**
         * The subscriber is added to the list before registering, so even one whose registration
         * threw is passed to unregister in onPause; exceptions are printed, not rethrown.
         */
        fun register(any: Any) {
            pendingEvents.add(any)
            try {
                MainApplication.getInstance().eventBus.register(any)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        private fun unregister(subscriber: Any) {
            try {
                MainApplication.getInstance().eventBus.unregister(subscriber)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun getMainViewLayout(): Int = R.layout.container_digital_currency

    override fun onMainViewCreated(view: View) {
        refreshLayout = view.findViewById(R.id.crypto_swipe_view)
        refreshLayout!!.setOnRefreshListener { onSlideRefresh(it) }

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                // With any other layout manager the scroll listener never reveals the ad.
                if (manager !is LinearLayoutManager) return
                // The ad is revealed once the list has been scrolled to its third item
                if (manager.findFirstVisibleItemPosition() >= 2) {
                    // Runs on every scroll event past the threshold, which is why maybeShowAd
                    // returns early while the ad is already visible.
                    maybeShowAd()
                }
            }
        })
        loadingView = view.findViewById(R.id.bg_loading)
        // Stays visible until hideLoading runs on the first matching event.
        loadingView!!.visibility = View.VISIBLE
        emptyPage = view.findViewById(R.id.empty_page)
        emptyTitle = emptyPage!!.findViewById(R.id.empty_title)
        emptyTitle!!.setText(R.string.digital_currency_empty_title)
        emptyMessage = emptyPage!!.findViewById(R.id.empty_message)
        emptyMessage!!.setText(R.string.digital_currency_empty_message)
        adView = view.findViewById(R.id.ad_view)
        adCloseButton = view.findViewById(R.id.adClose)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun isViewPagerContainer(): Boolean = false

    override fun isAttachViewPager(): Boolean = false

    override fun getTitleResId(): Int? = 0

    /**
     * requestData and onEvent dereference adapter with !!, so they rely on this having run first.
     */
    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = CryptoListAdapter(requireContext())
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter
    }

    /**
     * For currentPage -1 the header rows are rebuilt (carousel ad removed, title added, carousel
     * ad re-added) before quotes are appended; other pages only append. On failure nothing is
     * appended, but setEmptyState(false) still runs, so an empty adapter shows the empty page.
     */
    fun onEvent(event: UniversalManager.EventUniversal) {
        if (event.type != channel) {
            return
        }
        dataLoaded = true
        hideLoading()
        if (event.isSuccess()) {
            if (event.currentPage == -1) {
                adapter?.removeCarouselAd()
                adapter?.addDCTitle()
                adapter?.addCarouselAd()
            }
            adapter!!.appendQuotes(event.quote)
        }
        setEmptyState(false)
    }

    override fun onResume() {
        super.onResume()
        // Registered directly on the manager's bus rather than through register(), and undone
        // explicitly in onPause.
        universalManager.eventBus.register(this)
        if (!dataLoaded) {
            requestDataOnMainThread(true)
        }
    }

    override fun onPause() {
        for (entity in pendingEvents) {
            EventBusHelper.unregister(entity)
        }
        pendingEvents.clear()
        universalManager.eventBus.unregister(this)
        super.onPause()
    }

    /**
     * The empty state is decided before clearing: with forceNetwork true the list stays visible
     * and the empty page hidden while the request is in flight.
     */
    private fun requestData(forceNetwork: Boolean) {
        setEmptyState(forceNetwork)
        adapter!!.clearQuotes()
        universalManager.universal(channel, ReportFormat.B, null)
    }

    private fun onSlideRefresh(refreshLayout: RefreshLayout) {
        MainApplication.getInstance().logEvent(AnalyticsAction.MARKET_LIST_SLIDE, "重新載入")
        requestData(true)
    }

    /**
     * Posting to the main looper defers the request until after the current callback, such as
     * onResume, returns.
     */
    private fun requestDataOnMainThread(b: Boolean) {
        Handler(Looper.getMainLooper()).post(Runnable { requestData(b) })
    }

    /**
     * If adView is null this falls through to showAd, whose calls are all null-safe.
     */
    private fun maybeShowAd() {
        if (adView != null && adView?.visibility == View.VISIBLE) {
            return
        }
        if (!adClosed) showAd()
    }

    fun showAd() {
        adView?.visibility = View.VISIBLE
        adCloseButton?.visibility = View.VISIBLE
        adCloseButton?.setOnClickListener {
            adView?.visibility = View.GONE
            adCloseButton?.visibility = View.GONE
            adClosed = true
        }
        // Once onAdLoaded has fired, showing the ad again reuses the loaded view instead of
        // requesting a new ad.
        if (!adLoaded) {
            loadAd()
        }
    }

    private fun hideLoading() {
        // Ends the pull-to-refresh animation for both a slide refresh and the initial load.
        refreshLayout!!.finishRefresh(true)
        if (loadingView!!.visibility == View.VISIBLE) {
            loadingView!!.visibility = View.GONE
        }
    }

    private fun hasItems(): Boolean {
        return adapter!!.itemCount > 0
    }

    /**
     * Example: items present gives list; no items while fetching gives list; no items and not
     * fetching gives the empty page. Skipped when the fragment is not attached.
     */
    private fun setEmptyState(isFetchingData: Boolean) {
        if (!isAdded) {
            return
        }
        val hasData = hasItems()
        val showEmpty = !hasData && !isFetchingData
        refreshLayout!!.setEnableRefresh(true)
        recyclerView!!.visibility = if (showEmpty) View.GONE else View.VISIBLE
        emptyPage!!.visibility = if (showEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Only onAdLoaded changes state; a load failure is just logged, leaving adLoaded false.
     */
    private fun loadAd() {
        adView?.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                setAdLoaded(true)
                Log.d(TAG, "onAdLoaded")
            }

            override fun onAdClicked() {
            }

            override fun onAdOpened() {
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                Log.d(TAG, "NewsDetailAdAboveRelatedNewsVH onAdFailedToLoad errorCode = $errorCode")
            }

            override fun onAdClosed() {
            }
        })
        RequestConfiguration.Builder()
        adView?.let {
            it.loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    fun setAdLoaded(adLoaded: Boolean) {
        this.adLoaded = adLoaded
    }

    /**
     * Name under which this screen is identified, returned to the base fragment.
     */
    override fun getScreenName(): String = "cryptographic_currency"
}
