/*
 * Shows how a portfolio's assets are split as a pie chart. initMainView registers on one event bus
 * and requests assets: the driver manager's when vendorId is null or empty, otherwise the member
 * manager's. The performance-asset onEvent handler unregisters from both buses. It then turns each
 * asset into a pie entry and sums the totals. With a vendorId the summed total fills the scale
 * text; without one, that text comes from onPerformanceUpdated instead.
 */
package app.myasset.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util.TextHelper
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.chart.CYPieChart
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.github.mikephil.charting.data.PieEntry

class AssetAllocationFragment : AssetTabFragment() {
    private lateinit var assetScaleValue: AppCompatTextView
    private lateinit var pieChart: CYPieChart

    override fun getMainViewLayout() = R.layout.container_asset

    override fun onMainViewCreated(view: View) = view.run {
        assetScaleValue = findViewById(R.id.asset_allocation_asset_scale_value)
        pieChart = findViewById(R.id.asset_allocation_pie)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // The same null-or-empty vendorId test picks the data source here, in onEvent and in
        // onPerformanceUpdated, so these must stay consistent.
        if (vendorId.isNullOrEmpty()) {
            MainApplication.getApp().driverCenter.driverManager.run {
                eventBus.register(this@AssetAllocationFragment)
                getPortfolioAssets(driverId)
            }
        } else {
            vendorId?.let { id ->
                MainApplication.getApp().driverCenter.memberManager.run {
                    eventBus.register(this@AssetAllocationFragment)
                    getAssets(id)
                }
            }
        }
    }

    override fun getTitleResId(): Int? = 0

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    /**
     * Only one bus was registered, but both are unregistered so the handler works for either
     * source and runs once per request.
     */
    fun onEvent(event: DriverManager.EventGetPerformanceAsset) = MainApplication.getApp().run {
        driverCenter.driverManager.eventBus.unregister(this@AssetAllocationFragment)
        driverCenter.memberManager.eventBus.unregister(this@AssetAllocationFragment)

        if (event.isSuccess) {
            val assets = event.assets
            val list = ArrayList<PieEntry>()

            var total = 0L
            for (data in assets) {
                // A negative totalValue still yields a slice but with null entry data, so the
                // chart gets no value to show for it.
                list.add(
                    PieEntry(
                        data.percentValue,
                        data.categoryLocal,
                        if (data.totalValue >= 0) data.totalValue else null
                    )
                )
                // Negative values are still summed: totals 100, -20 and 50 give 130.
                total += data.totalValue
            }

            // Only the vendor path shows the summed total; the driver path leaves the scale text
            // to onPerformanceUpdated.
            if (!vendorId.isNullOrEmpty()) {
                assetScaleValue.text = TextHelper.formatNumber(total, TextHelper.GROUPED_3_FORMAT)
            }
            pieChart.setData(list, vendorId.isNullOrEmpty())
        } else {
            // On failure the chart gets null rather than an empty list.
            pieChart.setData(null, vendorId.isNullOrEmpty())
        }
    }

    override fun onPerformanceUpdated(performance: Performance) {
        // Mirrors the check in onEvent, so each path writes the scale text from exactly one place.
        if (vendorId.isNullOrEmpty()) assetScaleValue.text = performance.getAssetLevel()
    }

    override fun isAttachViewPager(): Boolean = true
}
