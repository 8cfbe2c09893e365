/*
 * Shows a side-by-side comparison of two funds whose ids come from the fragment arguments, as a
 * list of section items fed to EvveZaAdapter. initMainView builds the list with placeholder rows
 * and requests each fund's hybrid data from FundManager. Results arrive on the event bus, which is
 * registered only between onResume and onPause. The onEvent handlers store each result in slot 1
 * or 2 by matching the fund id and then rebind every section. Chart tab clicks fetch history
 * performance per period, which is cached per fund and pushed into the chart item; a floating copy
 * of the profile header appears once the list scrolls to the profile section.
 */
package app.fund.compare

import evveza.EvveZaAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.quote.ext.fitToParent
import app.util.TextHelper
import fund.compare.EvveZaChartItem
import fund.compare.EvveZaFixedPerformanceHolder2
import fund.compare.EvveZaGenerateHolder2
import fund.compare.EvveZaGenerateHolder2.GenerateDataItem
import fund.compare.EvveZaLevel
import fund.compare.EvveZaProfile
import fund.compare.EvveZaProfileDetail
import fund.compare.EvveZaPerformance
import com.ixvito.library.control.RecyclerView.BaseRecyclerView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.ChartPeriod
import com.fenmevia.android.fragment.compare.widget.EvveZaChartHolder
import com.fenmevia.android.fragment.compare.widget.EvveZaProfileHolder
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion
import com.fenmevia.android.model.data.fund.hybrid.FundHybrid
import com.fenmevia.android.model.data.fund.performance.FundHistoryPerformance
import com.fenmevia.android.network.manager.fund.manager.FundManager
import resources.StringResources.getStr
import java.util.Calendar
import java.util.Comparator
import java.util.HashMap

class EvveZaFragment : TitleBarFragment() {
    override fun getMainViewLayout(): Int = R.layout.container_fund_compare

    override fun getTitleResId(): Int? = R.string.fund_compare_title

    /**
     * Assigned in onMainViewCreated; initMainView attaches the adapter and scroll listener to it,
     * so that callback must have run first.
     */
    private lateinit var recyclerView: BaseRecyclerView

    // data
    private lateinit var adapter: EvveZaAdapter
    /**
     * Read from arguments in onCreate and null if absent; every event handler compares incoming
     * ids against these two to decide which column the data belongs to.
     */
    private var fundId1: String? = null
    private var fundId2: String? = null
    /**
     * Floating profile panel added over the list in initMainView; updateProfileHeaderVisibility
     * toggles it while scrolling.
     */
    private lateinit var profileOverHeader: EvveZaProfileHolder
    /**
     * Latest hybrid data per fund, null until its response arrives; bindFundData passes nulls to
     * the items and substitutes empty lists for the scale sections.
     */
    private var fundHybrid1: FundHybrid? = null
    private var fundHybrid2: FundHybrid? = null
    private val performanceTrendItem = EvveZaChartItem(R.string.fund_compare_performance_trend)
    private val profileItem = EvveZaProfile(R.string.fund_tab_profile)
    private val profileTabItem = EvveZaProfileDetail(R.string.fund_tab_profile)
    private val levelItem = EvveZaLevel(R.string.fund_compare_level)
    private val singlePerformanceItem = EvveZaPerformance(R.string.fund_compare_single_performance)
    private val fixedPerformanceItem = EvveZaFixedPerformanceHolder2(R.string.fund_compare_fixed_performance)
    private val assetItem = EvveZaGenerateHolder2(R.string.fund_compare_asset)
    private val areaItem = EvveZaGenerateHolder2(R.string.fund_compare_area)
    private val industryItem = EvveZaGenerateHolder2(R.string.fund_compare_industry)
    private val holdingItem = EvveZaGenerateHolder2(R.string.fund_compare_holding)
    /**
     * This order is the adapter's position order; updateProfileHeaderVisibility uses
     * indexOf(profileItem), which is 1 here, so reordering changes when the floating header
     * appears.
     */
    private val items = arrayListOf(
            performanceTrendItem,
            profileItem,
            profileTabItem,
            levelItem,
            singlePerformanceItem,
            fixedPerformanceItem,
            assetItem,
            areaItem,
            industryItem,
            holdingItem
    )

    /**
     * Per-fund cache of history performance keyed by period; fetchHistoryPerformance reads it for
     * every period except CP_CUSTOM, and onEvent fills it.
     */
    private val historyPerformance1 = hashMapOf<ChartPeriod, FundHistoryPerformance>()
    private val historyPerformance2 = hashMapOf<ChartPeriod, FundHistoryPerformance>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key leaves the id null, and the initial hybrid request for that fund is then
        // skipped.
        arguments?.let {
            fundId1 = it.getString("extra.key.fund.id1")
            fundId2 = it.getString("extra.key.fund.id2")
        }
    }

    override fun onPause() {
        MainApplication.app.fundCenter.fundManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MainApplication.app.trackScreenView(activity, "fund_comparing_result")
        MainApplication.app.fundCenter.fundManager.eventBus.register(this)
    }

    override fun getScreenName(): String = "fund_comparing_result"

    // network business logic

    fun onEvent(event: FundManager.EventGetFundHistoryPerformance) {
        // If both ids are equal, the result lands in both maps. updateChart runs for any
        // successful event, even one whose id matches neither fund, and then only refreshes the
        // list.
        if (event.isSuccess && event.fundHistoryPerformance != null) {
            if (event.fundId == fundId1) {
                historyPerformance1[event.chartPeriod] = event.fundHistoryPerformance!!
            }
            if (event.fundId == fundId2) {
                historyPerformance2[event.chartPeriod] = event.fundHistoryPerformance!!
            }

            // 一律更新顯示
            updateChart(event.fundId, event.chartPeriod)
        }
    }

    /**
     * A cache hit redraws from the map without a request. CP_CUSTOM always goes to the server
     * because its range lives on the period itself. A null or empty fundId on a miss does nothing.
     */
    private fun fetchHistoryPerformance(fundId: String?, chartPeriod: ChartPeriod, map: HashMap<ChartPeriod, FundHistoryPerformance>) {
        // find in cache
        if (chartPeriod != ChartPeriod.CP_CUSTOM && map[chartPeriod] != null) {
            fundId?.let {
                // update
                updateChart(it, chartPeriod)
            }
        } else {
            // call server

            if (!TextUtils.isEmpty(fundId)) {
                val startTime: Long
                val endTime: Long

                val sc = Calendar.getInstance()
                val ec = Calendar.getInstance()
                when (chartPeriod) {
                    // CP_ALL starts one second after the epoch and ends now, so the full history
                    // falls inside the range.
                    ChartPeriod.CP_ALL -> sc.timeInMillis = 1000
                    ChartPeriod.CP_CUSTOM -> {
                        sc.timeInMillis = chartPeriod.startTime
                        ec.timeInMillis = chartPeriod.endTime
                    }
                    else -> sc.add(Calendar.MONTH, -chartPeriod.months)
                }

                // Converts milliseconds to whole seconds by integer division, e.g. 1500 ms becomes
                // 1.
                startTime = sc.timeInMillis.div(1000)
                endTime = ec.timeInMillis.div(1000)

                // Nothing is returned here; the EventGetFundHistoryPerformance handler is where
                // results are cached and drawn.
                MainApplication.app.fundCenter.fundManager.getFundHistoryPerformance(fundId!!, chartPeriod, startTime, endTime)
            }
        }
    }

    /**
     * Each fund checks its own cache, so one may redraw at once while the other waits for the
     * server.
     */
    private fun fetchHistoryPerformanceForBoth(chartPeriod: ChartPeriod) {
        fetchHistoryPerformance(fundId1, chartPeriod, historyPerformance1)
        fetchHistoryPerformance(fundId2, chartPeriod, historyPerformance2)
    }

    // data logic

    private fun <T> ArrayList<T>.getOrNull(index: Int): T? {
        if (index < size) {
            return this[index]
        }
        return null
    }

    /**
     * Reads the current period's entry from the cache, which is null if not yet fetched, and sets
     * it as base or compare series. An id equal to both sets both, then the whole list is redrawn.
     */
    private fun updateChart(fundId: String, chartPeriod: ChartPeriod) {
        // update UI
        val isFirst = fundId == fundId1
        if (isFirst) {
            performanceTrendItem.setBasePerformance(historyPerformance1[chartPeriod])
        }
        if (fundId == fundId2) {
            performanceTrendItem.setComparePerformance(historyPerformance2[chartPeriod])
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Always produces five rows whatever the list sizes; missing entries become default objects,
     * and a side with a null name shows "-". Values are scaled by 1, so they are already in
     * percent units.
     */
    private fun bindRegionScale(regions1: ArrayList<FundInvestmentRegion>, regions2: ArrayList<FundInvestmentRegion>) {
        val results = arrayListOf<GenerateDataItem>()
        for (index in 0..4) {
            val item1 = regions1.getOrNull(index) ?: FundInvestmentRegion()
            val item2 = regions2.getOrNull(index) ?: FundInvestmentRegion()
            val discription = getStr(R.string.fund_compare_scale_area)
            val value1 = if (item1.name == null) "-" else "${formatPercent(item1.value, 1F)}\n${item1.name}"
            val value2 = if (item2.name == null) "-" else "${formatPercent(item2.value, 1F)}\n${item2.name}"
            results.add(GenerateDataItem(discription, value1, value2))
        }
        areaItem.items = results
    }

    /**
     * Rows are the union of asset ids, fund 1's order first, then ids only fund 2 has; null or
     * empty ids are dropped. Example: fund 1 [other, stock] and fund 2 [bond, stock] give [other,
     * stock, bond], sorted to [stock, bond, other].
     */
    private fun bindAssetScale(assets1: ArrayList<FundInvestmentAsset>, assets2: ArrayList<FundInvestmentAsset>) {
        val results = arrayListOf<GenerateDataItem>()
        val ids = mutableListOf<String>()
        ids.addAll(assets1.map { it.id ?: "" }.filter { it.isNotEmpty() })
        ids.addAll(assets2.map { it.id ?: "" }.filter { it.isNotEmpty() && !ids.contains(it) })
        // "other" goes last, the rest keeps its order
        ids.sortWith(Comparator { o1, o2 ->
            if (o1 == "other") {
                1
            } else if (o2 == "other") {
                -1
            } else {
                0
            }
        })

        // A side lacking the id gets a default asset, and the label falls back to the other side's
        // name, then "-".
        ids.forEach { id ->
            val item1 = assets1.firstOrNull { id == it.id } ?: FundInvestmentAsset()
            val item2 = assets2.firstOrNull { id == it.id } ?: FundInvestmentAsset()
            val discription = item1.name
                    ?: item2.name ?: "-"  // item1 與 item2 的 name 有可能為 null
            // Asset values are scaled by 100, so 0.25 displays as 25 percent.
            val value1 = formatPercent(item1.value, 100F)
            val value2 = formatPercent(item2.value, 100F)
            results.add(GenerateDataItem(discription, value1, value2))
        }
        assetItem.items = results
    }

    /**
     * Same five-row layout and "-" rule as bindRegionScale, applied to holdings.
     */
    private fun bindHoldingScale(
        items1: ArrayList<FundHoldingsItem>,
        items2: ArrayList<FundHoldingsItem>
    ) {
        val results = arrayListOf<GenerateDataItem>()
        for (index in 0..4) {
            val item1 = items1.getOrNull(index) ?: FundHoldingsItem()
            val item2 = items2.getOrNull(index) ?: FundHoldingsItem()
            val discription = getStr(R.string.fund_compare_scale_target)
            val value1 = if (item1.name == null) "-" else "${formatPercent(item1.value, 1F)}\n${item1.name}"
            val value2 = if (item2.name == null) "-" else "${formatPercent(item2.value, 1F)}\n${item2.name}"
            results.add(GenerateDataItem(discription, value1, value2))
        }
        holdingItem.items = results
    }

    /**
     * Same five-row layout as bindRegionScale, applied to industries.
     */
    private fun bindIndustryScale(
        items1: ArrayList<FundIndustriesItem>,
        items2: ArrayList<FundIndustriesItem>
    ) {
        val results = arrayListOf<GenerateDataItem>()
        for (index in 0..4) {
            val item1 = items1.getOrNull(index) ?: FundIndustriesItem()
            val item2 = items2.getOrNull(index) ?: FundIndustriesItem()
            val discription = getStr(R.string.fund_compare_scale_industry)
            val value1 = if (item1.name == null) "-" else "${formatPercent(item1.value, 1F)}\n${item1.name}"
            val value2 = if (item2.name == null) "-" else "${formatPercent(item2.value, 1F)}\n${item2.name}"
            results.add(GenerateDataItem(discription, value1, value2))
        }
        industryItem.items = results
    }

    private fun updateProfileHeaderVisibility(recyclerView: RecyclerView) {
        // Child 0 is the first laid-out row, which may be partly scrolled off; an empty list
        // leaves visibility unchanged.
        val first = recyclerView.getChildAt(0) ?: return
        // NO_POSITION is -1, below the profile index, so a detached child hides the header.
        val currentPosition = recyclerView.getChildAdapterPosition(first)
        val profileIndex = items.indexOf(profileItem)
        if (currentPosition >= profileIndex) {
            profileOverHeader.panel.visibility = View.VISIBLE
        } else {
            profileOverHeader.panel.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs whenever either fund's hybrid arrives, so one column can show data while the other
     * still holds nulls. The floating header is refilled too, to stay in step with profileItem.
     */
    private fun bindFundData() {
        performanceTrendItem.updateBiase1(fundHybrid1)
        performanceTrendItem.updateBiase2(fundHybrid2)
        profileItem.updateBiase1(fundHybrid1, fundId1)
        profileItem.updateBiase2(fundHybrid2, fundId2)
        profileOverHeader.fillData(profileItem, -1)
        profileOverHeader.panel.fitToParent()
        profileTabItem.updateBiase1(fundHybrid1)
        profileTabItem.updateBiase2(fundHybrid2)
        levelItem.updateBiase1(fundHybrid1)
        levelItem.updateBiase2(fundHybrid2)
        singlePerformanceItem.updateBiase1(fundHybrid1)
        singlePerformanceItem.updateBiase2(fundHybrid2)
        fixedPerformanceItem.updateBiase1(fundHybrid1)
        fixedPerformanceItem.updateBiase2(fundHybrid2)

        // bind assets
        val items1 = fundHybrid1?.assets ?: arrayListOf()
        val items2 = fundHybrid2?.assets ?: arrayListOf()
        bindAssetScale(items1, items2)

        // bind regions
        val regions1 = fundHybrid1?.regions ?: arrayListOf()
        val regions2 = fundHybrid2?.regions ?: arrayListOf()
        bindRegionScale(regions1, regions2)

        // bind industries
        val industries1 = fundHybrid1?.industries ?: arrayListOf()
        val industries2 = fundHybrid2?.industries ?: arrayListOf()
        bindIndustryScale(industries1, industries2)

        // bind holdings
        val holdings1 = fundHybrid1?.holdings ?: arrayListOf()
        val holdings2 = fundHybrid2?.holdings ?: arrayListOf()
        bindHoldingScale(holdings1, holdings2)

        adapter.notifyDataSetChanged()
    }

    /**
     * Closing the activity is the back action bound in onTitleBarCreated.
     */
    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    /**
     * Fund 1 is checked first, so if both ids are equal only fundHybrid1 is set and the second
     * column stays empty.
     */
    fun onEvent(event: FundManager.EventGetFundHybrid) {
        if (event.isSuccess && event.fundHybrid != null) {
            event.fundId?.let { fundId ->
                if (fundId == fundId1) {
                    fundHybrid1 = event.fundHybrid
                    bindFundData()
                } else if (fundId == fundId2) {
                    fundHybrid2 = event.fundHybrid
                    bindFundData()
                }
            }
        }
    }

    // util

    private fun formatPercent(value: Float, fixScale: Float): String {
        // The check is on the unscaled input, so -100 shows "-" whatever fixScale is.
        if (value == -100F) return "-"
        // Output has no plus or minus sign added and carries a percent sign; e.g. value 0.12 with
        // fixScale 100 formats 12.
        return TextHelper.formatWithOptions(value * fixScale, addSign = false, showPercentage = true)
    }

    // life cycle

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener(this::onBackClicked)
        titleLeftImage.visibility = View.VISIBLE
    }

    override fun onMainViewCreated(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    override fun initMainView(rootView: View, savedInstanceState: Bundle?) {
        // UI
        profileOverHeader = EvveZaProfileHolder(rootView as ViewGroup)
        rootView.addView(profileOverHeader.panel)
        profileOverHeader.fillData(profileItem, -1)
        profileOverHeader.panel.fitToParent()
        profileOverHeader.panel.visibility = View.INVISIBLE

        // The adapter must exist before the hybrid requests below, since bindFundData calls
        // notifyDataSetChanged on this lateinit field.
        adapter = EvveZaAdapter(items)
        // Both scroll-state changes and scroll offsets recompute header visibility, so it tracks
        // flings and drags alike.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateProfileHeaderVisibility(recyclerView)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateProfileHeaderVisibility(recyclerView)
            }
        })
        recyclerView.setAdapter(adapter)

        // event listeners
        performanceTrendItem.listener = object : EvveZaChartHolder.OnClickTabListener {
            override fun onTabSelected(position: Int, chartPeriod: ChartPeriod) {
                fetchHistoryPerformanceForBoth(chartPeriod)
            }
        }

        // bind empty items
        assetItem.items = arrayListOf(
                GenerateDataItem(getStr(R.string.other), "-", "-")
        )
        areaItem.items = arrayListOf(
                GenerateDataItem(
                        getStr(R.string.fund_compare_scale_area),
                        "-",
                        "-"
                )
        )
        industryItem.items = arrayListOf(GenerateDataItem(
                getStr(R.string.fund_compare_scale_industry),
                "-",
                "-"
        ))
        holdingItem.items = arrayListOf(
                GenerateDataItem(
                        getStr(R.string.fund_compare_scale_target),
                        "-",
                        "-"
                )
        )

        // get data
        if (!TextUtils.isEmpty(fundId1)) {
            MainApplication.app.fundCenter.fundManager.getFundHybrid(fundId1!!)
        }
        if (!TextUtils.isEmpty(fundId2)) {
            MainApplication.app.fundCenter.fundManager.getFundHybrid(fundId2!!)
        }
    }
}
