/*
 * Hosts a quote search screen: a tab bar over a ViewPager2 whose pages come from
 * PortfolioSearchTabAdapter for the group id in the arguments, plus a keyword field with clear and
 * search buttons. Submitting a new keyword reloads the first page of the current tab's
 * SearchQuoteListFragment. Tab taps go through onPageSelected2, which moves the pager and stores
 * the tab in the companion-level currentPage; initMainView restores that tab shortly after the
 * view is built. The page change callback logs each page change as a swipe, or as a click when
 * tabClickPending is set. canGoBack and the title bar back icon both hide the keyboard and finish
 * the hosting activity with RESULT_OK.
 */
package app.quote.search

import analytics.AnalyticsAction
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.base.TitleBarFragment
import app.portfolio.PortfolioListFragment
import app.search.ui.PortfolioSearchTabAdapter
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class SearchQuoteLandingFragment : TitleBarFragment(), View.OnClickListener {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private var pagerAdapter: PortfolioSearchTabAdapter? = null
    private lateinit var searchInputField: AppCompatEditText
    private lateinit var clearKeyword: AppCompatImageView
    private lateinit var searchButton: AppCompatTextView
    private lateinit var groupId: String

    private var tabClickPending = false //頁籤點擊等待回報
    /**
     * Last keyword accepted by submitSearch, kept so that an identical keyword submitted again is
     * rejected.
     */
    private var lastKeyword: String? = null
    private fun getCurrentPage(): Int {
        return currentPage
    }

    /**
     * Closes the screen through finishSearch and reports false in every case.
     */
    override fun canGoBack(): Boolean {
        finishSearch()
        return false
    }

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener { onBackClick(it) }
    }

    override fun onMainViewCreated(view: View) {
        tabLayout = view.findViewById(R.id.mainTab)
        viewPager = view.findViewById(R.id.main_pager)
        // requireActivity throws IllegalStateException when the fragment is detached; the
        // exception is only printed and pagerAdapter stays null, so the pager is given a null
        // adapter.
        try {
            pagerAdapter = PortfolioSearchTabAdapter(requireActivity(), groupId)
        } catch (e1: IllegalStateException) {
            e1.printStackTrace()
        }
        viewPager.isUserInputEnabled = true
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        viewPager.adapter = pagerAdapter
        // attach() builds one tab per adapter page and keeps tab selection and pager position in
        // step; it must run before the loop below, which needs those tabs to exist.
        TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                tab,
                position
            )
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            //頁籤點擊
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                // The flag is raised before onPageSelected2 moves the pager, so the callback's
                // onPageSelected sees it and reportTabClick logs the change as a click.
                tabClickPending = true
                onPageSelected2(position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.setSelected(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the already selected tab scrolls its list to the top.
                refreshCurrentQuotes()
            }
        })
        // tabCount matches the adapter's page count only after attach(); each tab then gets the
        // adapter's custom view.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.customView = pagerAdapter?.getTabView(i)
        }
        searchInputField = view.findViewById(R.id.search_input_field)
        searchInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shows the clear icon only while the field holds text, so it hides again after
                // the clear button empties the field.
                clearKeyword.setVisibility(if (!TextUtils.isEmpty(s.toString())) View.VISIBLE else View.GONE)
            }
        })
        // actionId and event are ignored, so any editor action submits; the result of submitSearch
        // is returned, so a rejected submission leaves the action unconsumed.
        searchInputField.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }
        searchInputField.setHint(MainApplication.Companion.getString(R.string.portfolio_search_input_field_hint))
        searchInputField.requestFocus()
        clearKeyword = view.findViewById(R.id.search_input_field_search_clear)
        // Stays hidden until the watcher above sees text.
        clearKeyword.setVisibility(View.GONE)
        clearKeyword.setOnClickListener(this)
        searchButton = view.findViewById(R.id.search_button)
        searchButton.setOnClickListener(this)
    }

    /**
     * 結果的關鍵字
     *
     * @return 關鍵字
     */
    fun getKeyword(): String {
        // Falls back to an empty string when the field has no Editable.
        return if (searchInputField.text != null) searchInputField.text.toString() else ""
    }

    override fun getTitleResId(): Int {
        return R.string.portfolio_search_quote_title
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_search_quote_landing
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Reselects the tab stored in currentPage 100 ms after initialisation, so a tab chosen
        // earlier is shown again.
        Handler().postDelayed({ selectCurrentPage() }, 100L)
    }

    fun refreshCurrentQuotes() {
        // Only a PortfolioListFragment at the visible item is scrolled; pages of other types are
        // left alone.
        val fragment = pagerAdapter?.getItem(viewPager.currentItem)
        if (fragment is PortfolioListFragment) {
            fragment.scrollToTop()
        }
    }

    private fun onBackClick(view: View) {
        finishSearch()
    }

    override fun onPageSelected2(position: Int) {
        // The pager is moved and the page stored only while the fragment is attached; the
        // superclass is notified either way.
        if (isAdded) {
            viewPager.setCurrentItem(position)
            currentPage = position
        }
        super.onPageSelected2(position)
    }

    private fun selectCurrentPage() {
        onPageSelected2(getCurrentPage())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_input_field_search_clear -> searchInputField.setText("")
            R.id.search_button -> submitSearch()
        }
    }

    private fun hideKeyboard(view: View?) {
        if (view != null) {
            val imm = MainApplication.Companion.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * If the fragment is detached, requireActivity throws, the exception is printed, and nothing
     * happens beyond hiding the keyboard.
     */
    private fun finishSearch() {
        hideKeyboard(searchInputField)
        try {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        } catch (e1: IllegalStateException) {
            e1.printStackTrace()
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = pagerAdapter?.getTabTitle(position)
    }

    private fun reportTabClick(action: AnalyticsAction, position: Int) {
        // Logs only when a tab tap armed the flag and then clears it, so a page change from
        // selectCurrentPage is not counted as a click.
        if (tabClickPending) {
            pagerAdapter?.getTab(position)
            MainApplication.Companion.getInstance().logEvent(action, "點擊切換_商品分類")
            tabClickPending = false
        }
    }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Set when the user starts dragging and cleared on the next page selection, which is then
        // logged as a swipe, not a click, or when scrolling comes to rest.
        private var isSliding = false
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                isSliding = true
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                isSliding = false
            }
        }

        override fun onPageSelected(position: Int) {
            // A page selected during a drag counts as a swipe; any other selection goes to
            // reportTabClick, which logs it only if a tab tap set the flag.
            if (isSliding) {
                MainApplication.Companion.getInstance().logEvent(AnalyticsAction.PORTFOLIO_LIST_SCROLL, "滑動切換_商品分類")
                isSliding = false
            } else {
                reportTabClick(AnalyticsAction.PORTFOLIO_LIST_CLICK, viewPager.currentItem)
            }
        }
    }

    private fun submitSearch(): Boolean {
        val keyword = searchInputField.text?.toString()
        // Rejects empty input and repeats: submitting "abc" twice in a row returns false the
        // second time, with no reload and no log.
        if (keyword.isNullOrEmpty() || keyword == lastKeyword) {
            return false
        }
        lastKeyword = keyword
        // Uses the stored currentPage rather than viewPager.currentItem, and reloads only that
        // tab.
        val fragment = pagerAdapter?.getItem(currentPage)
        if (fragment is SearchQuoteListFragment) {
            fragment.reloadFirstPage()
        }
        hideKeyboard(searchInputField)
        MainApplication.Companion.getInstance().logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, "搜尋_$keyword")
        return true
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return submitSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // groupId is lateinit and is read in onMainViewCreated, so it must be set here first; a
        // missing argument bundle and a missing key both yield "1".
        groupId = arguments?.getString("extra.key.group.id", "1") ?: "1"
    }

    override fun onDestroy() {
        // Removes the callback that onMainViewCreated registered on the pager.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    companion object {
        /**
         * Because it lives in the companion, the selected tab is shared by every instance and
         * outlives a single fragment, which lets initMainView restore it.
         */
        private var currentPage = 0 //目前頁籤
    }
}
