/*
 * Shows portfolio lists as ViewPager2 pages under a TabLayout, keeps tab titles in step with
 * PortfolioRepository and offers a rename dialog for the current list. setupPager builds the
 * adapter, page callback, TabLayoutMediator, tab listener and custom tab views; it removes the
 * previous listener and mediator first so it can be rerun after logout or when the repository's
 * list count differs from the page count. Event-bus handlers registered in onCreate react to
 * rename, create, fetch and logout results. The selected index lives in a companion field and is
 * applied 100 ms after view setup. Two flags let analytics tell swipes apart from tab taps.
 */
package app.portfolio

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.account.UserSession
import app.base.TitleBarFragment
import app.data.cache.PortfolioRepository
import app.listener.TabSelectable
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.fragment.portfolio.adapter.PortfolioPagerAdapter
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.fenmevia.android.network.manager.memberservice.manager.PortfolioManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PortfolioFragment : TitleBarFragment(), TabSelectable {
    companion object {
        /**
         * Shared by every instance in the process, so a new fragment reopens the last tab; -1
         * means nothing selected yet, which getTargetPosition turns into 0. updateTabTitle also
         * uses it to find the renamed tab.
         */
        private var lastSelectedPosition = -1
    }

    private lateinit var portfolioTab: TabLayout
    private lateinit var portfolioViewPager: ViewPager2
    private var pagerAdapter: PortfolioPagerAdapter? = null
    private var tabMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var settingsButton: AppCompatImageView? = null
    private var renameDialog: AlertDialog? = null
    /**
     * Set by onTabSelected and cleared by trackTabClick, so each tap logs one click event and page
     * changes made without a tap log none.
     */
    private var userTabSelect: Boolean = false

    /**
     * Tells swipes from other page changes: DRAGGING sets userScrolled and IDLE clears it.
     * onPageSelected clears the flag itself after logging a scroll, because the page can be
     * selected before the scroll state returns to IDLE. Otherwise it defers to trackTabClick,
     * which logs only for a tab tap.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var userScrolled = false
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userScrolled = true
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                userScrolled = false
            }
        }
        override fun onPageSelected(position: Int) {
            if (userScrolled) {
                MainApplication.app.logEvent(AnalyticsAction.PORTFOLIO_LIST_SCROLL, "滑動切換_自選頁籤")
                userScrolled = false
            } else {
                trackTabClick(AnalyticsAction.PORTFOLIO_LIST_CLICK, portfolioViewPager.currentItem)
            }
        }
    }

    private fun setupPager() {
        try {
            val requireActivity = requireActivity()
            pagerAdapter = PortfolioPagerAdapter(requireActivity)
            portfolioViewPager.isUserInputEnabled = true
            portfolioViewPager.adapter = pagerAdapter
            // Keeps every other page alive offscreen, e.g. 4 pages give a limit of 3;
            // coerceAtLeast(1) is needed because ViewPager2 rejects 0, which a single page would
            // give.
            portfolioViewPager.offscreenPageLimit = pagerAdapter!!.itemCount.minus(1).coerceAtLeast(1)
            // Unregistering first leaves exactly one callback after repeated setupPager calls.
            portfolioViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            portfolioViewPager.registerOnPageChangeCallback(pageChangeCallback)
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }

        // Dropping the old listener and mediator before creating new ones stops taps and page
        // syncs from being handled twice.
        tabSelectedListener?.let { portfolioTab.removeOnTabSelectedListener(it) }
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(portfolioTab, portfolioViewPager) { tab, position ->
            tab.setText(pagerAdapter?.getTabTitleAt(position))
        }
        tabMediator?.attach()

        // A tap marks userTabSelect and moves the pager through onPageSelected2; tapping the
        // current tab again scrolls its list to the top.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val index = tab.position
                userTabSelect = true
                onPageSelected2(index)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshCurrentPage()
            }
        }
        portfolioTab.addOnTabSelectedListener(tabSelectedListener!!)

        // Replaces the mediator's plain tabs with custom views; refreshTabTitles and
        // updateTabTitle write into their tab_item_text, so this must run after attach.
        for (i in 0 until portfolioTab.tabCount) {
            portfolioTab.getTabAt(i)?.setCustomView(pagerAdapter?.createTabView(i))
        }
    }

    /**
     * Arguments win over the stored index: with lastSelectedPosition -1 and no argument the result
     * is 0; with lastSelectedPosition 2 and an argument of 1 it is 1.
     */
    private fun getTargetPosition(): Int {
        var toPosition = lastSelectedPosition
        if (toPosition == -1) toPosition = 0
        return arguments?.getInt("extra.target.portfolio.fragment.position", toPosition) ?: toPosition
    }

    /**
     * Logs only when a tab tap set userTabSelect, then clears it so the next programmatic change
     * is not counted.
     */
    private fun trackTabClick(action: AnalyticsAction, position: Int) {
        if (userTabSelect) {
            MainApplication.app.logEvent(action, "點擊切換_自選頁籤")
            userTabSelect = false
        }
    }

    /**
     * Only PortfolioListFragment pages scroll; other pages or a missing adapter leave the call
     * with no effect.
     */
    fun refreshCurrentPage() {
        val currentFragment = pagerAdapter?.getFragmentAt(portfolioViewPager.currentItem)
        if (currentFragment is PortfolioListFragment) {
            currentFragment.scrollToTop()
        }
    }

    // 一次性刷新所有 PortfolioListFragment 的 Tab Title
    private fun refreshTabTitles() {
        // For each tab whose page is a PortfolioListFragment, looks up the repository name by
        // groupId; an empty name falls back to the fixed label plus the groupId, e.g. group 3 gets
        // that label with 3 appended. Other tabs keep their text.
        for (i in 0 until portfolioTab.tabCount) {
            val fragment = pagerAdapter?.getFragmentAt(i)
            if (fragment is PortfolioListFragment) {
                val groupId = fragment.groupId
                val repo = PortfolioRepository.get()
                val title =
                    repo.getPortfolioName(groupId).ifEmpty {
                        "自選${groupId}"
                    }
                portfolioTab.getTabAt(i)?.customView
                    ?.findViewById<TextView>(R.id.tab_item_text)?.text = title
            }
        }
    }

    /**
     * Targets the last selected tab; when that index is -1 or past the end, getTabAt returns null
     * and nothing changes.
     */
    private fun updateTabTitle(newName: String) {
        portfolioTab.getTabAt(lastSelectedPosition)?.customView
            ?.findViewById<TextView>(R.id.tab_item_text)?.text = newName
    }

    override fun onMainViewCreated(view: View) {
        portfolioTab = view.findViewById(R.id.mainTab)
        portfolioViewPager = view.findViewById(R.id.main_pager)
        // With saving off, ViewPager2 does not restore its own position, so the start page comes
        // only from getTargetPosition.
        portfolioViewPager.isSaveEnabled = false

        setupPager()

        settingsButton = view.findViewById(R.id.news_category_setting)
        settingsButton?.setOnClickListener { onRenameClick(it) }
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Runs on the main thread 100 ms later; onPageSelected2 checks isAdded, so a fragment
        // removed in the meantime does not move the pager.
        Handler(Looper.getMainLooper()).postDelayed({
            onPageSelected2(getTargetPosition())
        }, 100)
    }

    override fun getTitleResId(): Int = R.string.tab_portfolio

    /**
     * The pager and the shared index change only while added; the superclass hook runs either way.
     */
    override fun onPageSelected2(position: Int) {
        if (isAdded) {
            portfolioViewPager.currentItem = position
            lastSelectedPosition = position
        }
        super.onPageSelected2(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister calls in onDestroy; without them the
        // buses keep calling a destroyed fragment.
        MainApplication.app.memberCenter.get().eventBus.register(this)
        MainApplication.app.memberServiceCenter.portfolioManager.eventBus.register(this)
    }


    override fun onDestroy() {
        MainApplication.app.memberCenter.get().eventBus.unregister(this)
        MainApplication.app.memberServiceCenter.portfolioManager.eventBus.unregister(this)
        // Also removes the page callback that setupPager registered.
        portfolioViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    /**
     * Handles only renames whose source matches getRequestSource; success closes the dialog,
     * retitles the last selected tab and shows a toast, failure shows the error message.
     */
    fun onEvent(event: PortfolioManager.EventPortfolioRename) {
        if (event.from == TitleBarFragment.getRequestSource()) {
            if (event.isSuccess) {
                renameDialog?.dismiss()
                updateTabTitle(event.newName)
                showToastRes(R.string.portfolio_name_rename_success)
            } else {
                showToast("${event.throwable?.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshTabTitles()
    }

    override fun isAttachViewPager(): Boolean = true

    override fun isViewPagerContainer(): Boolean = true

    override fun getCurrentFragment(): TitleBarFragment? {
        return pagerAdapter?.getFragmentAt(portfolioViewPager.currentItem)
    }

    /**
     * On success the new group is appended, selected by its index and all titles refreshed; on
     * failure the error message is shown, or a fixed failure text when the message is null or
     * empty.
     */
    fun onEvent(event: PortfolioManager.EventPortfolioCreate) {
        if (event.isSuccess) {
            renameDialog?.dismiss()

            pagerAdapter?.addGroup(event.groupId)
            pagerAdapter?.let {
                onPageSelected2(it.indexOfGroup(event.groupId))
                refreshTabTitles()
            }
            showToastRes(R.string.portfolio_portfolio_create_success)
        } else {
            if (!event.throwable?.message.isNullOrEmpty()) {
                showToast("${event.throwable?.message}")
            } else {
                showToastRes(R.string.portfolio_portfolio_create_fail)
            }
        }
    }

    /**
     * Acts only on successful events with an empty groupId. If the page count differs from the
     * repository, e.g. 3 pages against 4 lists, the pager is rebuilt; equal counts only refresh
     * the titles.
     */
    fun onEvent(event: PortfolioManager.EventGetPortfolio) {
        if (event.isSuccess) {
            if (event.groupId.isEmpty()) {
                // pagerAdapter.itemCount 為 PortfolioListFragment 的數量，repo.getPortfolios() 為取回來的所有清單數量
                if (pagerAdapter == null || pagerAdapter?.itemCount !=
                    PortfolioRepository.get().getPortfolios().size) {
                    setupPager()
                } else {
                    // 清單名稱可能有異動，但若未新增或刪除，至少需要將頁籤名稱重新刷新至 repo 所取回的名稱
                    refreshTabTitles()
                }
            }
        }
    }

    /**
     * A successful logout rebuilds the pager from scratch.
     */
    fun onEventMainThread(eventLogin: UserManager.EventLogOut) {
        if (eventLogin.isSuccess) {
            setupPager()
        }
    }

    override fun getMainViewLayout(): Int = R.layout.container_portfolio_landing

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    /**
     * Without a token the login screen opens instead. With one, the current page must be a
     * PortfolioListFragment with a non-empty groupId, otherwise the method returns before the
     * analytics log at its end.
     */
    private fun onRenameClick(view: View?) {
        if (UserSession.hasToken()) {
            // 拿到 current fragment 中的 groupId 來判斷需要重新命名的為哪個清單
            val currentFragment = getCurrentFragment()
            val portfolioList: String? = if (currentFragment is PortfolioListFragment) {
                currentFragment.groupId
            } else {
                null
            }
            if (portfolioList.isNullOrEmpty()) {
                return
            }

            try {
                val promptsView: View =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.widget_dialog_rename_portfolio, null)
                val alertDialogBuilder = AlertDialog.Builder(requireContext())
                    .setView(promptsView)
                // get user input
                val nameInputEt = promptsView.findViewById<AppCompatEditText>(
                    R.id.portfolio_name_et
                )
                val nameLimitTv =
                    promptsView.findViewById<AppCompatTextView>(
                        R.id.portfolio_name_limit_tv
                    )
                val confirmBtn = promptsView.findViewById<AppCompatTextView>(
                    R.id.rename_confirm
                )
                val cancelBtn = promptsView.findViewById<AppCompatTextView>(
                    R.id.rename_cancel
                )
                val repo = PortfolioRepository.get()
                val currentPortfolioName = repo.getPortfolioName(portfolioList)
                // The hint shows the current name, or a default hint when the repository has none.
                if (currentPortfolioName.isNotEmpty()) {
                    nameInputEt.hint = currentPortfolioName
                } else {
                    nameInputEt.hint = MainApplication.getString(R.string.portfolio_name_hint)
                }

                // create alert dialog & show it
                renameDialog = alertDialogBuilder.create()
                // Outside taps do not close it, so it ends only through cancel or a successful
                // event.
                renameDialog?.setCanceledOnTouchOutside(false)
                renameDialog?.show()

                confirmBtn.setOnClickListener {
                    onRenameConfirm(nameInputEt, nameLimitTv, portfolioList, it)
                }
                cancelBtn.setOnClickListener {
                    onRenameCancel(it)
                }
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        } else {
            try {
                LoginActivity.start(requireActivity())
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
        }
        MainApplication.app.logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "編輯列表名稱")
    }

    /**
     * Length decides the outcome: over 5 characters turns the limit text to the over-limit color
     * and sends nothing, 0 sends nothing, 1 to 5 sends a rename unless blank, e.g. three spaces
     * send nothing. The dialog stays open until a successful rename event closes it.
     */
    private fun onRenameConfirm(nameInputEt: AppCompatEditText, nameLimitTv: AppCompatTextView, portfolioList: String, it: View?) {
        val textLength = nameInputEt.text?.length ?: 0

        if (textLength > 5)
            nameLimitTv.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit_over))
        else if (textLength <= 0) {
            nameLimitTv.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit))
        } else {
            nameLimitTv.setTextColor(AppUtils.getColor(R.color.portfolio_name_limit))
            if (!nameInputEt.text?.toString().isNullOrBlank()) {
                MainApplication.app.memberServiceCenter.portfolioManager
                    .rename(
                        portfolioList,
                        nameInputEt.text?.toString()!!,
                        TitleBarFragment.getRequestSource(),
                    )
            }
        }
    }

    /**
     * Only closes the dialog; no request is sent and the tab title is unchanged.
     */
    private fun onRenameCancel(it: View?) {
        renameDialog?.dismiss()
    }
}
