/*
 * Hosts the tabbed detail view of one asset: a ViewPager2 of pages built by AssetPagerAdapter,
 * with a TabLayout kept in sync with it. In onCreate it reads the driver and vendor ids from the
 * arguments. When a driver id is present, initMainView registers on the driver manager's event bus
 * and requests that driver's performance. onEvent takes each successful result, stores it and
 * passes it to every AssetTabFragment page. Registration is dropped in onPause and restored in
 * onResume, and the eventBusRegistered flag tracks which state it is in.
 */
package app.myasset.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.TitleBarFragment
import app.listener.Refreshable
import app.listener.TabSelectable
import app.myasset.detail.AssetTabFragment
import app.ui.assets.AssetPagerAdapter
import analytics.AnalyticsAction
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyAssetDetailFragment : TitleBarFragment(), TabSelectable {

    /**
     * Assigned in onMainViewCreated, so that method must run before initMainView or any tab
     * handling reads it.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    /**
     * Null until initMainView creates it, so every use goes through a safe call.
     */
    private var pagerAdapter: AssetPagerAdapter? = null
    /**
     * Read from the "extra.key.driver.id" argument; when it is null, the fragment never registers
     * on the event bus and never requests performance.
     */
    private var driverId: String? = null
    /**
     * Holds the last successful result; the setter is private, so updatePerformance is the only
     * writer.
     */
    var performance: Performance? = null
        private set

    /**
     * A non-empty value hides the right title image; null or empty shows it.
     */
    private var vendorId: String? = null

    /**
     * Lets onResume skip registering again when initMainView has already registered.
     */
    private var eventBusRegistered = false

    /**
     * Does nothing when the fragment is detached or no performance has arrived yet; pages that are
     * not AssetTabFragment are skipped.
     */
    private fun pushPerformanceToChildren() {
        if (!isAdded) return
        pagerAdapter?.fragments?.forEach { activeFragment ->
            if (activeFragment is AssetTabFragment) {
                performance?.let { activeFragment.onPerformanceUpdated(it) }
            }
        }
    }

    private fun updatePerformance(value: Performance) {
        performance = value
        updateTitle()
        pushPerformanceToChildren()
    }

    /**
     * The title comes from the "extra.key.nickname" argument, not from the performance data; with
     * no arguments or no such key, the default string is shown.
     */
    private fun updateTitle() {
        val defaultTitle = MainApplication.getString(R.string.my_asset_detail_default_title)
        val current = arguments?.getString("extra.key.nickname") ?: defaultTitle
        titleText.text = current
    }

    private fun closeScreen() {
        activity?.finish()
    }

    /**
     * With no arguments, this returns the PERFORMANCE ordinal as is. Otherwise the stored position
     * (defaulting to that ordinal) goes through the adapter's getTabPosition, for example
     * getTabPosition(3) when 3 was passed; the raw value is returned when the adapter is null.
     */
    private fun getInitialTabPosition(): Int {
        var initialTabPosition = AssetPagerAdapter.AssetTab.PERFORMANCE.ordinal
        arguments?.let {
            initialTabPosition = it.getInt(
                "extra.key.target.my.asset.fragment.position",
                AssetPagerAdapter.AssetTab.PERFORMANCE.ordinal
            )
            pagerAdapter?.let { pagerAdapter ->
                initialTabPosition = pagerAdapter.getTabPosition(initialTabPosition)
            }
        }
        return initialTabPosition
    }

    override fun getTitleResId(): Int {
        return R.string.my_asset_detail_default_title
    }

    /**
     * Only pages that implement Refreshable react; this runs when the user taps the tab that is
     * already selected.
     */
    fun refreshCurrentFragment() {
        pagerAdapter?.let {
            val current = it.getFragment(viewPager.currentItem)
            if (current != null && current is Refreshable) {
                current.onRefresh()
            }
        }
    }

    /**
     * Moves the pager and marks the tab's custom view as selected only while attached, but the
     * super call runs in every case.
     */
    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            viewPager.currentItem = position
            val tab = tabLayout.getTabAt(position)
            tab?.customView?.isSelected = true
        }
        super.onPageSelected2(position)
    }

    /**
     * Finishes the hosting activity and returns false in all cases.
     */
    override fun canGoBack(): Boolean {
        closeScreen()
        return false
    }

    override fun getMainViewLayout(): Int = R.layout.container_my_asset_landing

    override fun isViewPagerContainer(): Boolean = true

    override fun onTitleBarCreated() {
        updateTitle()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            closeScreen()
        }
    }

    override fun onMainViewCreated(view: View) {
        tabLayout = view.findViewById(R.id.mainTab)
        viewPager = view.findViewById(R.id.main_pager)
        // With N tabs the limit is N-1, so from any position every other page is in range and all
        // pages stay created.
        viewPager.offscreenPageLimit = AssetPagerAdapter.AssetTab.values().size - 1
        if (!vendorId.isNullOrEmpty()) {
            titleRightImage.visibility = View.GONE
        } else {
            titleRightImage.visibility = View.VISIBLE
        }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = AssetPagerAdapter(activity, arguments)
        viewPager.adapter = pagerAdapter

        // Because the pager does not restore its own state, the starting tab always comes from
        // getInitialTabPosition.
        viewPager.isSaveEnabled = false
        // attach() creates one tab per adapter page, so the custom-view loop below must run after
        // it.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = pagerAdapter?.getTabTitle(position)
        }.attach()

        // Selecting a tab moves the pager and logs an analytics event for positions 0 to 4; any
        // other position logs nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos = tab.position
                onPageSelected2(pos)

                when (pos) {
                    0 -> MainApplication.getApp().logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK, "點擊切換_績效表現"
                    )

                    1 -> MainApplication.getApp().logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK, "點擊切換_投資標的"
                    )

                    2 -> MainApplication.getApp().logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK, "點擊切換_資產配置"
                    )

                    3 -> MainApplication.getApp().logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK, "點擊切換_交易明細"
                    )

                    4 -> MainApplication.getApp().logEvent(
                        AnalyticsAction.PROPERTY_LIST_CLICK, "點擊切換_配股配息"
                    )
                }
            }

            // Undoes the selected flag that onPageSelected2 sets on the custom view.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshCurrentFragment()
            }
        })

        // Replaces each tab's content with the adapter's custom view; tabCount already matches the
        // adapter because attach() ran first.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = pagerAdapter?.createTabView(i)
        }

        // Setting the flag here keeps onResume from registering a second time; onEvent consumes
        // the EventGetDriverPerformance events from this bus.
        if (driverId != null) {
            MainApplication.getApp().driverCenter.driverManager.eventBus.register(this)
            eventBusRegistered = true
            MainApplication.getApp().driverCenter.driverManager.getDriverPerformance(
                driverId!!
            )
        }

        // Selects the starting tab after a short delay
        Handler().postDelayed({
            // This runs 100 ms later on the current thread's looper; by then the adapter exists,
            // so the position is mapped through getTabPosition.
            onPageSelected2(getInitialTabPosition())
        }, 100)
    }

    /**
     * Reads the ids before the view is built, because onMainViewCreated and initMainView depend on
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            driverId = it.getString("extra.key.driver.id")
            vendorId = it.getString("extra.key.vendor.id")
        }
    }

    /**
     * Failed events and events without performance are ignored, and the previous value stays.
     */
    fun onEvent(event: DriverManager.EventGetDriverPerformance) {
        if (event.isSuccess) {
            event.performance?.let { updatePerformance(it) }
        }
    }

    /**
     * Restores the registration that onPause removed, but only when there is a driver to track.
     */
    override fun onResume() {
        super.onResume()
        if (driverId != null && !eventBusRegistered) {
            MainApplication.getApp().driverCenter.driverManager.eventBus.register(this)
            eventBusRegistered = true
        }
    }

    /**
     * While paused, performance events are not delivered here; registration returns on resume.
     */
    override fun onPause() {
        MainApplication.getApp().driverCenter.driverManager.eventBus.unregister(this)
        eventBusRegistered = false
        super.onPause()
    }

    /**
     * Returns null when the adapter has not been created yet.
     */
    override fun getCurrentFragment(): TitleBarFragment? {
        return pagerAdapter?.getFragment(viewPager.currentItem)
    }
}
