/*
 * Hosts a tabbed news screen: a ViewPager2 filled by NewsTabPagerAdapter is tied to a TabLayout
 * through a TabLayoutMediator, and a popup grid lets the user jump to a category. Tab taps, popup
 * picks, the delayed start and each resume all go through onPageSelected2. That method moves the
 * pager, marks the tab view selected, and records the position in the companion field
 * lastSelectedTab and the matching NewsTab. A page-change callback separates swipes from other
 * page changes for analytics, and tabSelectedByUser keeps start-up selections from being logged as
 * clicks. A category-update event only sets a flag, and the pager is rebuilt on the next resume.
 */
package app.news2

import analytics.AnalyticsAction
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.TitleBarFragment
import app.listener.TabSelectable
import app.news.NewsCategoryAdapter
import app.news.NewsTabPagerAdapter
import app.util.PopupUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.CategorySettingActivity
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NewsLandingFragment : TitleBarFragment(), TabSelectable {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var categoryIcon: AppCompatImageView? = null
    private var categoryPopup: PopupWindow? = null
    private var newsAdapter: NewsTabPagerAdapter? = null
    private var selectedCategory: NewsTab? = null
    /**
     * Set by onEvent after a successful category update; onResume clears it and rebuilds the pager
     * once.
     */
    private var categoriesUpdated = false
    /**
     * While false, trackNewsClick logs nothing; only the TabLayout listener sets it, and the
     * delayed start in onMainViewCreated clears it.
     */
    private var tabSelectedByUser = false
    private var tabMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Starts from HEADLINE's ordinal, replaced by lastSelectedTab when one is stored, then by the
     * argument position when that key is present. Example: lastSelectedTab 3 with no argument
     * gives 3, and an argument of 1 gives 1 either way. It also resets selectedCategory to
     * HEADLINE.
     */
    private fun getInitialTabPosition(): Int {
        var position = NewsTab.HEADLINE.also { selectedCategory = it }.ordinal
        if (lastSelectedTab != -1) {
            position = lastSelectedTab
        }
        arguments?.let {
            position = it.getInt("extra.target.news.fragment.position", position)
        }
        return position
    }

    /**
     * Logs the tab title text with a prefix under the given action, only after a user tab
     * selection and only when the adapter maps the position to a tab type.
     */
    private fun trackNewsClick(action: AnalyticsAction, position: Int) {
        if (tabSelectedByUser) {
            newsAdapter?.getTabType(position)?.let {
                MainApplication.getInstance().logEvent(action, "新聞_" + MainApplication.getResourceString(it.tabStringRes))
            }
        }
    }

    private fun setupViewPager() {
        if (!isAdded) return
        val activity = requireActivity()
        newsAdapter = NewsTabPagerAdapter(activity)
        viewPager?.adapter = newsAdapter
        // Keeping itemCount - 1 pages on each side keeps every page created; 5 pages gives 4, and
        // a null adapter or a single page gives 1.
        viewPager?.offscreenPageLimit = ((newsAdapter?.itemCount ?: 1) - 1).coerceAtLeast(1)
        if (tabLayout != null && viewPager != null) {
            // setupViewPager runs again after category updates, so the previous mediator is
            // detached before a new one rebuilds the tabs from adapter titles.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(tabLayout!!, viewPager!!) { tab: TabLayout.Tab?, position: Int ->
                tab!!.setText(
                    newsAdapter?.getPageTitle(position)
                )
            }
            tabMediator?.attach()
        }
        // The old listener is removed first so repeated setup doesn't stack listeners that each
        // call onPageSelected2.
        tabSelectedListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                tabSelectedByUser = true
                onPageSelected2(position)
            }

            // Clears only the old tab's custom view; onPageSelected2 sets the selected state on
            // the new one.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.isSelected = false
                }
            }

            // Tapping the current tab again scrolls that page's list to the top.
            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshCurrentFragment()
            }
        }
        tabSelectedListener?.let { tabLayout?.addOnTabSelectedListener(it) }
        if (tabLayout != null) {
            // Custom tab views are set after attach, because attach is what creates the tabs.
            for (i in 0 until tabLayout!!.tabCount) {
                val tab = tabLayout!!.getTabAt(i)
                tab?.let {
                    it.setCustomView(newsAdapter?.createTabView(i))
                }
            }
        }
    }

    /**
     * Builds the popup fresh on each tap. The icon shows the collapse image while the popup is
     * open and the expand image after dismiss. Picking a NewsTab moves the pager to that tab's
     * position when the adapter knows it.
     */
    private fun showCategoryPopup() {
        categoryIcon?.setImageResource(R.drawable.icon_list_collapse)
        val popupView = LayoutInflater.from(requireContext())
            .inflate(R.layout.widget_popup_choose_news_category, null)

        popupView.findViewById<AppCompatTextView>(R.id.choose_news_category_edit)
            .setOnClickListener {
                CategorySettingActivity.start(activity)
                MainApplication.getInstance().logEvent(AnalyticsAction.NEWS_LIST_CLICK, "分類設定")
                categoryPopup?.dismiss()
            }


        val recycler = popupView.findViewById<RecyclerView>(R.id.choose_news_category_recycler_view)
        recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        val adapter = NewsCategoryAdapter()
        adapter.setListener { view: View?, item: Any? ->
            if (item is NewsTab) {
                selectedCategory = item
                newsAdapter?.getTabPosition(item)?.let { position ->
                    onPageSelected2(position)
                }
                categoryPopup?.dismiss()
            }
        }
        // Highlights the current category, which onPageSelected2 keeps in step with the pager.
        adapter.setSelectedCategory(selectedCategory)
        recycler.adapter = adapter

        categoryPopup = PopupWindow(categoryIcon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        categoryPopup?.contentView = popupView
        // Measured without limits to get the full list height before it is capped below.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val location = IntArray(2)
        categoryIcon?.getLocationInWindow(location)
        // Space left on screen below the icon
        val yPos = categoryIcon?.let { MainApplication.getScreenHeight() - location[1] - it.height }

        yPos?.let {
            // The height is the smaller of content and space left. Example: icon top 1400 and
            // height 200 on a 2000 px screen leave 400, so 900 px of content is cut to 400.
            categoryPopup?.height = minOf(popupView.measuredHeight, it)
        }

        categoryPopup?.isOutsideTouchable = true
        categoryPopup?.setOnDismissListener {
            categoryIcon?.setImageResource(R.drawable.icon_list_expand)
        }

        categoryPopup?.showAsDropDown(categoryIcon, 0, 0, Gravity.CENTER)

        PopupUtils.setupPopup(categoryPopup)
    }

    override fun onMainViewCreated(view: View) {
        tabLayout = view.findViewById(R.id.mainTab)
        // Saving is off, so the start page comes from getInitialTabPosition rather than saved
        // pager state.
        viewPager = view.findViewById<ViewPager2>(R.id.main_pager)?.apply { this.isSaveEnabled = false }
        viewPager?.registerOnPageChangeCallback(pageChangeListener)

        categoryIcon = view.findViewById(R.id.news_category_setting)
        categoryIcon?.setOnClickListener { showCategoryPopup() }

        // Runs 100 ms later on the main thread; clearing the flag first keeps this programmatic
        // selection out of click analytics.
        Handler(Looper.getMainLooper()).postDelayed({
            tabSelectedByUser = false
            onPageSelected2(getInitialTabPosition())
        }, 100)
    }

    override fun initMainView(view: View, instanceStateBundle: Bundle?) {
        setupViewPager()
    }

    /**
     * Only a NewsListFragment page is scrolled; other page types are left alone.
     */
    fun refreshCurrentFragment() {
        viewPager?.let { pager ->
            (newsAdapter?.getItem(pager.currentItem))?.let { fragment ->
                if (fragment is NewsListFragment) {
                    fragment.scrollToTop()
                }
            }
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.tab_news
    }

    override fun getCurrentFragment(): TitleBarFragment? {
        return viewPager?.currentItem?.let { newsAdapter?.getItem(it) }
    }

    /**
     * Only while attached does it move the pager, mark the tab's custom view selected, and store
     * the position both in lastSelectedTab and as selectedCategory. The parent's handling runs
     * either way.
     */
    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            viewPager?.currentItem = position
            tabLayout?.getTabAt(position)?.let { tab ->
                tab.customView?.let {
                    it.isSelected = true
                }
            }
            lastSelectedTab = position
            selectedCategory = newsAdapter?.getTabType(position)
        }
        super.onPageSelected2(position)
    }

    override fun isViewPagerContainer(): Boolean {
        return true
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_news_list_landing
    }

    override fun isAttachViewPager(): Boolean {
        return true
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment life, so category updates arrive even while the screen
        // is stopped.
        MainApplication.getInstance().memberCenter.getManager().eventBus.register(this)
    }

    override fun onDestroy() {
        MainApplication.getInstance().memberCenter.getManager().eventBus.unregister(this)
        viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    /**
     * A drag sets scrollStarted, so the next selection is logged once as a scroll and the flag is
     * reset. Selections without a drag go to trackNewsClick, which logs only after a user tab
     * selection.
     */
    private var pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

        private var scrollStarted: Boolean = false

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING)
                scrollStarted = true
            else if (state == ViewPager2.SCROLL_STATE_IDLE)
                scrollStarted = false
        }

        override fun onPageSelected(position: Int) {
            if (scrollStarted) {
                MainApplication.getInstance().logEvent(AnalyticsAction.NEWS_LIST_SCROLL, "切換分類")
                scrollStarted = false
            } else if (!scrollStarted && viewPager != null) {
                trackNewsClick(AnalyticsAction.NEWS_LIST_CLICK, viewPager!!.currentItem)
            }
        }
    }

    // 分類更新後觸發adapter重新加載
    fun onEvent(event: UserManager.EventNewsCategoryUpdated) {
        // Failed updates leave the current pager as it is.
        if (event.isSuccess) {
            categoriesUpdated = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (categoriesUpdated) {
            categoriesUpdated = false
            // Posted, so the rebuild runs after this resume returns; the selection below still
            // runs now against the current adapter.
            Handler(Looper.getMainLooper()).post { setupViewPager() }
        }
        // Each resume reselects the start position; without an argument position it lands on the
        // last page shown.
        onPageSelected2(getInitialTabPosition())
    }

    companion object {
        /**
         * Kept in the companion, so it outlives this fragment and is shared by every instance; -1
         * means nothing is stored yet.
         */
        private var lastSelectedTab = -1
    }
}
