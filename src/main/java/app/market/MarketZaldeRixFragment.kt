/*
 * Hosts a ViewPager2 of market pages whose tabs are linked by a TabLayoutMediator, plus a settings
 * button that opens a popup grid where categories can be picked or dragged into a new order.
 * onMainViewCreated wires the views, adapter, mediator and tab listener, and initMainView later
 * posts a selection of the last stored index. Every tab selection goes through onPageSelected2,
 * which moves the pager, stores the index through TitleBarFragment and marks the tab view
 * selected. Analytics skip the first selection and any click within 300 ms of the last one logged.
 * Closing the popup reloads the market order and reattaches the adapter at the same index.
 */
package app.market

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.base.TitleBarFragment
import app.itemtouch.AdapterItemTouchCallback
import app.itemtouch.OnStartDragListener
import app.listener.TabSelectable
import app.market.adapter.StockMarketTabAdapter
import app.market.adapter.StockMarketTabAdapter.MarketTab
import app.market.util.TypeSelectListener
import app.ixtevel.IxteVelAdapter
import app.util.PopupUtils
import app.util.ViewPagerHelper
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Date

/**
 * Drag requests come from the popup adapter through OnStartDragListener, and index changes through
 * TypeSelectListener are passed on to the visible page.
 */
class MarketZaldeRixFragment : TitleBarFragment(), TabSelectable, OnStartDragListener,
    TypeSelectListener {

    /**
     * Companion state is held per class rather than per instance, so it outlives a single fragment
     * view.
     */
    companion object {
        // the tab pages read and write it as a property too
        @get:JvmName("savedTabNameValue") @set:JvmName("setSavedTabNameValue")
        var savedTabName = ""
        /**
         * Starts at the PORTFOLIO ordinal and is overwritten on every tab selection.
         */
        private var selectedTab = StockMarketTabAdapter.MarketTab.PORTFOLIO.ordinal

        fun getSavedTabName(): String = savedTabName
        fun setSelectedTab(tab: Int) {
            selectedTab = tab
        }

        fun setSavedTabName(name: String) {
            savedTabName = name
        }
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var settingImage: AppCompatImageView
    private var categoryPopup: PopupWindow? = null
    private lateinit var settingAdapter: IxteVelAdapter
    /**
     * Stays null until the popup has been opened once, so earlier drag requests do nothing.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Seeded at view creation, so a reportable click within 300 ms of the view being built is also
     * dropped.
     */
    private var lastUpdateTime = 0L
    private lateinit var tabPagerAdapter: StockMarketTabAdapter
    private var placeholderPopup = PopupWindow()
    /**
     * Cleared by the first onTabSelected call, so only that call skips the analytics report.
     */
    private var ignoreTabSelection = true

    override fun onMainViewCreated(view: View) {
        lastUpdateTime = Date().time
        tabLayout = view.findViewById(R.id.zalderixTab)
        viewPager = view.findViewById(R.id.main_pager)
        settingImage = view.findViewById(R.id.imgZalderixSetting)

        tabPagerAdapter = StockMarketTabAdapter(activity)
        viewPager.adapter = tabPagerAdapter

        // With its own state saving turned off, the pager does not restore its page; the delayed
        // selectDefaultTab supplies the position instead.
        viewPager.isSaveEnabled = false
        // The mediator calls configureTab for each position on attach and again whenever the
        // adapter's data changes.
        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab, position ->
            configureTab(tab, position)
        }.attach()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setSelectedTab(tab.position)
                val position = tab.position

                // When the tab came from a swipe, the pager is already on this position, so
                // setting currentItem again does not change the page.
                onPageSelected2(position)

                // The first selection is made by the fragment itself and is not reported
                val shouldIgnore = ignoreTabSelection
                if (shouldIgnore) {
                    ignoreTabSelection = false
                } else if (!shouldIgnore) {
                    reportTabClick(AnalyticsAction.MARKET_ZALDERIX_CLICK, position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Only the tab being left is cleared here; onPageSelected2 marks the newly
                // selected one.
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshCurrentPage()
            }
        })

        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = tabPagerAdapter.createTabView(i)
        }

        settingImage.setOnClickListener { showCategoryPopup(it) }

        val helper = ViewPagerHelper()
        // The with block brings ViewPagerHelper's extension into scope, so the pager can call
        // scaleTouchSlop with 4.
        with(helper) { viewPager.scaleTouchSlop(4) }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        val handler = Handler(Looper.getMainLooper())
        // The selection runs 100 ms after initMainView returns; onPageSelected2 checks isAdded, so
        // the pager is left alone if the fragment has been detached by then.
        handler.postDelayed({
            selectDefaultTab()
        }, 100)
    }

    fun refreshCurrentPage() {
        tabPagerAdapter.getFragment(viewPager.currentItem)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getTitleResId(): Int? = R.string.tab_market
    override fun getScreenName(): String = ""

    override fun isAttachViewPager(): Boolean = true
    override fun getMainViewLayout(): Int = R.layout.container_zalderix_landing

    override fun isViewPagerContainer(): Boolean = true

    override fun onItemClear(viewHolder: RecyclerView.ViewHolder?) {
    }

    /**
     * Called by the popup adapter after setDragListener(this); a null holder or a popup that was
     * never opened is ignored.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            mItemTouchHelper?.startDrag(viewHolder)
        }
    }

    /**
     * The pager and tab are touched only while the fragment is added, but super is called in every
     * case. If the page actually changes, the mediator selects the matching tab, and its listener
     * calls back here with the same position, which then changes nothing.
     */
    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            viewPager.currentItem = position
            TitleBarFragment.setLastSelectedIndex(position)
            val tab = tabLayout.getTabAt(position)
            if (tab != null && tab.customView != null) {
                tab.customView!!.isSelected = true
            }
        }
        super.onPageSelected2(position)
    }

    override fun onIndexChanged(index: Int) {
        val currentFragment = getCurrentFragment()
        // The index is dropped unless the current page implements TypeSelectListener and is
        // resumed.
        if (currentFragment is TypeSelectListener && currentFragment.isResumed) {
            currentFragment.onIndexChanged(index)
        }
    }

    override fun getCurrentFragment(): TitleBarFragment? {
        return tabPagerAdapter.getFragment(viewPager.currentItem)
    }

    private fun reportTabClick(action: AnalyticsAction, position: Int) {
        val tabName =
            when (tabPagerAdapter.getMarketAt(position)) {
                MarketTab.PORTFOLIO -> "個人化"
                MarketTab.TOTAL -> "總覽"
                MarketTab.GLOBAL -> "全球指數"
                MarketTab.FUTURES_INDEX -> "期指指數"
                MarketTab.FOREX -> "主要匯率"
                MarketTab.TAI_FOREX -> "兌台匯率"
                MarketTab.COMMODITY_FUTURES -> "商品期貨"
                MarketTab.GOVERNMENT_BOND -> "公債市場"
                MarketTab.RISK_INDICATOR -> "風險指標"
                MarketTab.INTERBANK_LOAN -> "拆放款"
                MarketTab.INTERNATIONAL_ENERGY -> "國際能源"
                MarketTab.PRECIOUS_METAL -> "貴重金屬"
                MarketTab.BASIC_METAL -> "基本金屬"
                MarketTab.AGRICULTURE -> "農牧產品"
            }

        // Clicks within 300 ms of the last reported one are not logged
        val currentTime = Date().time
        // For example, if the last click was logged at 1000 and the next comes at 1250, the gap of
        // 250 is dropped and the stored time stays 1000; a click at 1301 gives 301, is logged, and
        // becomes the new stored time.
        val milliseconds = currentTime - lastUpdateTime
        if (milliseconds > 300L) {
            MainApplication.getInstance().logEventInternal(action, tabName, true)
            lastUpdateTime = currentTime
        }
    }

    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = tabPagerAdapter.getTabTitle(position)
        tab.customView = tabPagerAdapter.createTabView(position)
    }

    private fun showCategoryPopup(origin: View) {
        MainApplication.getInstance().logEvent(AnalyticsAction.MARKET_ZALDERIX_OVERVIEW, "總覽分類設定")

        val inflater = LayoutInflater.from(requireContext())
        val popingView = inflater.inflate(R.layout.widget_popup_choose_market_category, null)
        val recyclerView = popingView.findViewById<RecyclerView>(R.id.chooseMarketCategoryRecyclerView)
        // A new adapter is built each time the popup opens and replaces the previous one.
        settingAdapter = IxteVelAdapter(this@MarketZaldeRixFragment.context)
        settingAdapter.setItemClickListener(this::onCategorySelected)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets no offsets, and every later item gets 16 raw pixels on each
                // side.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = 16
                    outRect.left = 16
                    outRect.right = 16
                    outRect.bottom = 16
                }
            }
        })
        recyclerView.adapter = this.settingAdapter
        // startDrag moves the rows of this popup's list.
        mItemTouchHelper = ItemTouchHelper(AdapterItemTouchCallback(settingAdapter))
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)

        // The focusable flag set to true makes the popup take focus, and with outside touches
        // enabled a tap elsewhere dismisses it.
        this.categoryPopup =
            PopupWindow(popingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        this.categoryPopup?.apply {
            contentView = popingView
            isOutsideTouchable = true
        }

        recyclerView.layoutManager = GridLayoutManager(activity, 4)

        // Group rows span the whole grid, item cells take one column
        with(recyclerView.layoutManager as GridLayoutManager) {
            // Of the four columns, view types 100 and 101 take the whole row, and 102 and 103 take
            // one column so four of them share a row; any other type also takes the whole row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    when (recyclerView.adapter!!.getItemViewType(position)) {
                        100 ->
                            4
                        101 ->
                            4
                        102 ->
                            1
                        103 ->
                            1
                        else -> 4
                    }
            }
        }

        // The popup is anchored directly below the tab layout with no offset.
        this.categoryPopup?.showAsDropDown(this.tabLayout, 0, 0)
        settingAdapter.postNotify()
        settingAdapter.setDragListener(this)
        PopupUtils.setup(categoryPopup)
        // Dismissing the popup by any means, whether an outside tap or onCategorySelected, runs
        // the order reload.
        this.categoryPopup?.setOnDismissListener {
            onCategoryPopupDismissed(recyclerView)
        }
    }

    private fun onCategorySelected(view: View?, o: Any?) {
        if (o is IxteVelAdapter.TypeSelectedMarket) {
            // The page is selected by its index in the current adapter order before dismiss
            // triggers the reload.
            this.onPageSelected2(settingAdapter.indexOfSelected(o))
            this.categoryPopup?.dismiss()
        }
    }

    private fun onCategoryPopupDismissed(chooseMarketCategoryRecyclerView: RecyclerView) {
        // The index is read before the adapter is reassigned and then reapplied without animation,
        // so the pager keeps the same position even if the market at that position has moved.
        val currentItem = viewPager.currentItem
        tabPagerAdapter.reloadMarketOrder()
        tabPagerAdapter.notifyDataSetChanged()

        viewPager.adapter = tabPagerAdapter
        viewPager.setCurrentItem(currentItem, false)
    }

    private fun selectDefaultTab() {
        // This reads the index that onPageSelected2 last stored through TitleBarFragment.
        onPageSelected2(TitleBarFragment.getLastSelectedIndex())
    }
}
