/*
 * Hosts the search screen: an input field with a clear button, a search/cancel button, and a
 * ViewPager2 of result pages linked to a TabLayout. Submitting records the keyword in
 * RecentSearchStore and asks only the visible page to search. onPageSelected2 switches pages and
 * is called both by tab taps and by SearchAllResultFragment. Analytics separates taps from swipes:
 * a tap sets navigationPending, which trackCategoryClick consumes, while PageChangeListener logs
 * swipes through its own userScrolling flag. The keyboard listeners swap the button label, and
 * onClick decides what the button does by reading that label.
 */
package app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsAction
import app.base.TitleBarFragment
import app.search.ui.SearchQuoteTabAdapter
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.util.RecentSearchStore

/**
 * 頁面佈局
 */
class SearchFragment : TitleBarFragment(), View.OnClickListener {

    private lateinit var backBtn: AppCompatImageView
    private lateinit var searchButton: AppCompatTextView
    private lateinit var searchContainer: View
    private lateinit var searchInputField: AppCompatEditText

    private lateinit var clearKeyword: AppCompatImageView

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    /**
     * Stays null if requireActivity throws in onMainViewCreated, which is why every use goes
     * through a safe call.
     */
    private var pagerAdapter: SearchQuoteTabAdapter? = null

    /**
     * The last submitted keyword; submitting the same text again does nothing.
     */
    private var lastKeyword: String? = null

    /**
     * Set to true by a tab tap and reset after one click is logged or by SearchAllResultFragment
     * before it switches pages.
     */
    var navigationPending = false

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = pagerAdapter?.getTabTitle(position)
    }

    /**
     * Logs at most one click for each time navigationPending is set, because the flag is reset
     * right after logging.
     */
    private fun trackCategoryClick(action: AnalyticsAction, position: Int) {
        if (navigationPending) {
            val tab = pagerAdapter?.getTab(position)
            MainApplication.app.logEvent(
                action,
                "搜尋_點擊分類_${tab?.title}"
            )
            navigationPending = false
        }
    }

    /**
     * 送出搜尋
     */
    private fun submitSearch(): Boolean {
        val keyword = searchInputField.text?.toString()
        // Returns false without searching when the text is empty or equals the last submission.
        // For example, submitting "abc" twice runs the search only once.
        if (!keyword.isNullOrEmpty() && keyword != lastKeyword) {
            RecentSearchStore.addRecentKeyword(keyword)
            lastKeyword = keyword
            // Only the page currently shown in the pager is asked to search, and only if it is a
            // BaseSearchFragment.
            val frag = pagerAdapter?.getItem(viewPager.currentItem)
            if (frag is BaseSearchFragment) {
                frag.search()
            }
            MainApplication.clearStack()
            return true
        }
        return false
    }

    /**
     * 軟鍵盤事件
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = submitSearch()

    /**
     * 取得搜尋關鍵字
     */
    val keyword: String
        get() = searchInputField.text?.toString() ?: ""

    override fun onMainViewCreated(rootView: View) {
        backBtn = rootView.findViewById(R.id.title_bar_img_left)
        backBtn.setOnClickListener(this)
        // 搜尋容器
        searchContainer = rootView.findViewById(R.id.search_container)
        // 搜尋輸入框
        searchInputField = rootView.findViewById(R.id.search_input_field)
        searchInputField.setHint(MainApplication.getString(R.string.search_input_field_hint))
        searchInputField.setOnEditorActionListener(::onEditorAction)
        searchInputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The clear button is visible exactly while the field contains text.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearKeyword.visibility = View.VISIBLE
                } else {
                    clearKeyword.visibility = View.GONE
                }
            }
        })

        // The TextWatcher above reads clearKeyword, so it must be assigned before any text is set
        // in the field.
        clearKeyword = rootView.findViewById(R.id.search_input_field_search_clear)
        clearKeyword.setOnClickListener(this)
        clearKeyword.visibility = View.GONE

        searchButton = rootView.findViewById(R.id.search_button)
        searchButton.setOnClickListener(this)

        // 標籤
        tabLayout = rootView.findViewById(R.id.mainTab)
        // 內容
        viewPager = rootView.findViewById(R.id.main_pager)
        // requireActivity throws IllegalStateException when the fragment has no activity. The
        // adapter then stays null and the pager is left without pages.
        try {
            pagerAdapter = SearchQuoteTabAdapter(requireActivity())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        viewPager.isUserInputEnabled = true
        // The same callback instance is unregistered in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        viewPager.adapter = pagerAdapter
        // The mediator takes tab titles from the adapter through configureTab and keeps tab
        // selection and pager page in step.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(
                tab,
                position
            )
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.apply {
                    // Marks the selection as a tap, so the page change that onPageSelected2
                    // triggers is logged as a click.
                    navigationPending = true
                    onPageSelected2(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Runs after attach because the mediator creates the tabs then; before attach tabCount
        // would be zero.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.customView = pagerAdapter?.getTabView(i)
        }
    }

    override fun initMainView(rootView: View?, savedInstanceState: Bundle?) {
        arguments?.apply {
            // The key may be missing, in which case the default "" is used. Setting the text fires
            // the TextWatcher, which shows the clear button for a non-empty keyword.
            val keyword = getString("extra.key.search.keyword", "")
            searchInputField.setText(keyword)
        }
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        backBtn.visibility = View.VISIBLE
        // onClick compares against this label, so the button's action follows the keyboard state.
        searchButton.text = MainApplication.getString(R.string.lbl_common_search)
    }

    override fun onKeyboardShown() {
        super.onKeyboardShown()
        backBtn.visibility = View.GONE
        searchButton.text = MainApplication.getString(R.string.btn_common_cancel)
    }

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getMainViewLayout(): Int = R.layout.container_search_all_result_landing

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun getTitleResId(): Int? = R.string.lbl_common_search

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * True from the start of a drag until the pager goes idle or a page is selected.
         */
        private var userScrolling = false
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userScrolling = true
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                userScrolling = false
            }
        }

        /**
         * A selection during a drag is logged as NAVIGATION_SCROLL. Any other selection goes to
         * trackCategoryClick, which logs only after a tab tap.
         */
        override fun onPageSelected(position: Int) {
            if (userScrolling) {
                val tab = pagerAdapter?.getTab(viewPager.currentItem)
                MainApplication.app.logEvent(
                    AnalyticsAction.NAVIGATION_SCROLL,
                    "搜尋_點擊分類_${tab?.title}"
                )
                userScrolling = false
            } else {
                trackCategoryClick(AnalyticsAction.NAVIGATION_CLICK, viewPager.currentItem)
            }
        }
    }

    public override fun onPageSelected2(position: Int) {
        // The pager is touched only while the fragment is added; the superclass call happens
        // either way.
        if (isAdded) {
            viewPager.currentItem = position
            // selectedTab lives in the companion object, so all SearchFragment instances share it.
            selectedTab = position
        }
        super.onPageSelected2(position)
    }

    /**
     * 點擊事件
     */
    override fun onClick(v: View?) {
        v?.apply {
            if (id == clearKeyword.id) {
                searchInputField.setText("")
            } else if (id == searchButton.id) {
                searchButton.text.apply {
                    // A "cancel" label means the keyboard is shown, so the tap runs clearStack
                    // instead of searching; the result of submitSearch is not used.
                    if (this == MainApplication.getString(R.string.btn_common_cancel)) {
                        MainApplication.clearStack()
                    } else {
                        submitSearch()
                    }
                }

            } else if (id == R.id.title_bar_img_left) {
                activity?.finish()
            }
        }
    }

    /**
     * Kept in one field so onDestroy unregisters the same instance that onMainViewCreated
     * registered.
     */
    private val pageChangeCallback = PageChangeListener()

    companion object {
        private var selectedTab = 0
    }

}
