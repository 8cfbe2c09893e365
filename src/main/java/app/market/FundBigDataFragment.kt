/*
 * Hosts a three-tab fund page: a ViewPager2 fed by FundTabAdapter, linked to a TabLayout through
 * TabLayoutMediator, under a title bar whose back icon finishes the host activity.
 * onMainViewCreated looks up the two views. initMainView then builds the adapter, attaches the
 * mediator, adds a selection listener and installs custom tab views, so the views must be found
 * before initMainView runs. Selecting a tab moves the pager, logs an analytics event and forwards
 * to onPageSelected. getCurrentFragment asks the adapter for the fragment at the pager's current
 * item.
 */
package app.market

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.base.TitleBarFragment
import app.fund.tabs.FundTabAdapter
import app.listener.TabSelectable
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import analytics.AnalyticsAction
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 基金大數據
 */
class FundBigDataFragment : TitleBarFragment(), TabSelectable {
    private lateinit var fundBigDataTab: TabLayout
    private lateinit var fundBigDataTabPagerAdapter: FundTabAdapter
    private lateinit var fundBigDataViewPager: ViewPager2

    override fun getTitleResId(): Int? = R.string.fund_big_data

    override fun getScreenName(): String = ""

    override fun getMainViewLayout(): Int = R.layout.container_fund_big_data

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.visibility = View.VISIBLE
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            // activity is null once the fragment is detached, and the safe call makes the back tap
            // do nothing then.
            activity?.finish()
        }
    }

    override fun onMainViewCreated(v: View) {
        fundBigDataTab = v.findViewById(R.id.fundBigDataTab)
        fundBigDataViewPager = v.findViewById(R.id.fundBigDataViewPager)
    }

    override fun isViewPagerContainer() = true

    override fun getCurrentFragment(): TitleBarFragment {
        // Needs initMainView to have assigned the adapter first, because reading the lateinit
        // field earlier throws.
        return fundBigDataTabPagerAdapter.getFragment(fundBigDataViewPager.currentItem)
    }

    override fun initMainView(inflatedView: View?, savedInstanceState: Bundle?) {
        fundBigDataTabPagerAdapter = FundTabAdapter(requireActivity())
        fundBigDataViewPager.adapter = fundBigDataTabPagerAdapter

        val tabLayoutMediator = TabLayoutMediator(
                fundBigDataTab, fundBigDataViewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }
        )
        // attach() creates one tab per adapter item and calls configureTab for each, so the custom
        // views below can only be set after this call.
        tabLayoutMediator.attach()

        // tabLayout on change listener
        fundBigDataTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                fundBigDataViewPager.setCurrentItem(tab.position)

                // Positions 1 and 2 each log their own label, while any other position, including
                // 0, logs the default label.
                MainApplication.getInstance().logEvent(AnalyticsAction.FUND_HOT_CLICK, when (tab.position) {
                    1 -> "基金_竄紅新星"
                    2 -> "基金_最多持有"
                    else -> "基金_熱銷基金"
                })
                onPageSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customViewAtPreviousPosition = tab.customView
                // Clears the selected flag on the tab being left, since only its custom view
                // carries that state.
                customViewAtPreviousPosition?.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Add custom view for each tab
        for (i in 0 until 3) {
            val tab = fundBigDataTab.getTabAt(i)
            tab?.setCustomView(fundBigDataTabPagerAdapter.createTabView(i))
        }
    }

    override fun onPageSelected(position: Int) {
        // The shared notification is sent only while the fragment is attached, but super is
        // reached either way.
        if(isAdded) {
            TitleBarFragment.notifyPageSelected()
        }
        super.onPageSelected(position)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(fundBigDataTabPagerAdapter.getTabTitle(position))
    }
}
