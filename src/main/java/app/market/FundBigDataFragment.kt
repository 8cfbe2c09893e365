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
        // The left title icon becomes a back button that closes the hosting activity.
        titleLeftImage.visibility = View.VISIBLE
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onMainViewCreated(v: View) {
        fundBigDataTab = v.findViewById(R.id.fundBigDataTab)
        fundBigDataViewPager = v.findViewById(R.id.fundBigDataViewPager)
    }

    override fun isViewPagerContainer() = true

    /**
     * This is only valid after initMainView has created the adapter. Calling it earlier throws,
     * because the adapter is a lateinit property.
     */
    override fun getCurrentFragment(): TitleBarFragment {
        return fundBigDataTabPagerAdapter.getFragment(fundBigDataViewPager.currentItem)
    }

    override fun initMainView(inflatedView: View?, savedInstanceState: Bundle?) {
        fundBigDataTabPagerAdapter = FundTabAdapter(requireActivity())
        fundBigDataViewPager.adapter = fundBigDataTabPagerAdapter

        val tabLayoutMediator = TabLayoutMediator(
                fundBigDataTab, fundBigDataViewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }
        )
        tabLayoutMediator.a()

        // tabLayout on change listener
        fundBigDataTab.d(object : TabLayout.OnTabSelectedListener {
            override fun a(tab: TabLayout.Tab) {
                fundBigDataViewPager.setCurrentItem(tab.g())

                // Values 1 and 2 log their own labels. Any other value, including 0, logs the
                // hot-selling label.
                MainApplication.getInstance().logEvent(AnalyticsAction.FUND_HOT_CLICK, when (tab.g()) {
                    1 -> "基金_竄紅新星"
                    2 -> "基金_最多持有"
                    else -> "基金_熱銷基金"
                })
                onPageSelected(tab.g())
            }

            override fun b(tab: TabLayout.Tab) {
                val customViewAtPreviousPosition = tab.e()
                customViewAtPreviousPosition?.isSelected = false
            }

            override fun c(tab: TabLayout.Tab) {}
        })

        // Add custom view for each tab
        for (i in 0 until 3) {
            val tab = fundBigDataTab.getTabAt(i)
            tab?.o(fundBigDataTabPagerAdapter.createTabView(i))
        }
    }

    override fun onPageSelected(position: Int) {
        // The shared page-selected notice is sent only while the fragment is attached. The
        // superclass call runs either way.
        if(isAdded) {
            TitleBarFragment.notifyPageSelected()
        }
        super.onPageSelected(position)
    }

    /**
     * Each tab's title comes from the adapter for the same position.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.r(fundBigDataTabPagerAdapter.getTabTitle(position))
    }
}
