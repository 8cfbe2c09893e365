/*
 * Lists a portfolio's investment target funds. initMainView builds the adapter with the nickname
 * from any performance already received. It requests funds from the driver manager or the member
 * manager depending on vendorId, then shows the loading view. There is one onEvent handler for
 * each manager's event type, and both build the same rows: a header when vendorId is non-null,
 * then the funds plus a footer, or a single empty row. Both buses are unregistered on the first
 * result and again in onDestroyView. onPerformanceUpdated keeps the adapter's driver name current.
 */
package app.myasset.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.assets.FundTargetAdapter
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.fund.target.FundEmpty
import com.fenmevia.android.model.data.fund.target.FundFooter
import com.fenmevia.android.model.data.fund.target.FundHeader
import com.fenmevia.android.model.data.myasset.Performance
import com.fenmevia.android.network.manager.driver.manager.DriverManager
import com.fenmevia.android.network.manager.driver.manager.MemberManager

class InvestmentTargetFragment : AssetTabFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LottieAnimationView

    private var adapter: FundTargetAdapter? = null

    /**
     * Kept so that an initMainView running after an update can start the adapter with the known
     * nickname.
     */
    private var performance: Performance? = null

    private fun updateLoadingState(isLoading: Boolean) {
        recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun getMainViewLayout(): Int = R.layout.container_investment_target

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun isAttachViewPager(): Boolean = true

    override fun onMainViewCreated(view: View) = view.run {
        loadingView = findViewById(R.id.bg_loading)
        recyclerView = findViewById(R.id.recycler_view)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Falls back to an empty name when no performance has arrived yet; onPerformanceUpdated
        // replaces it later.
        val driverName = performance?.nickname ?: ""
        adapter = FundTargetAdapter(driverName)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        if (vendorId.isNullOrEmpty()) {
            MainApplication.getApp().driverCenter.driverManager.run {
                eventBus.register(this@InvestmentTargetFragment)
                getPortfolioFund(driverId)
            }
        } else {
            vendorId?.let { id ->
                MainApplication.getApp().driverCenter.memberManager.run {
                    eventBus.register(this@InvestmentTargetFragment)
                    getInvestmentTargetFunds(id)
                }
            }
        }

        // Set after the request is issued; either onEvent handler switches back to the list.
        updateLoadingState(true)
    }

    override fun getTitleResId() = R.string.my_asset_detail_tab_investment_target

    /**
     * Unregistering before the view is torn down keeps a late result from reaching handlers that
     * touch recyclerView.
     */
    override fun onDestroyView() {
        MainApplication.getApp().run {
            driverCenter.memberManager.eventBus.unregister(this@InvestmentTargetFragment)
            driverCenter.driverManager.eventBus.unregister(this@InvestmentTargetFragment)
        }
        super.onDestroyView()
    }

    fun onEvent(event: MemberManager.EventGetInvestmentTarget) = MainApplication.getApp().run {
        driverCenter.memberManager.eventBus.unregister(this@InvestmentTargetFragment)
        driverCenter.driverManager.eventBus.unregister(this@InvestmentTargetFragment)

        val targets = ArrayList<Any>()
        // ?.let skips only null, so an empty vendorId, which takes the driver path, still gets a
        // header.
        vendorId?.let {
            targets.add(FundHeader(it))
        }

        if (event.isSuccess) {
            val fund = event.fund
            // Null and empty lists both give one FundEmpty row. Three funds give the header (if
            // any), three fund rows and a footer, so four or five rows.
            if (!fund.isNullOrEmpty()) {
                targets.addAll(fund)
                targets.add(FundFooter())
            } else {
                targets.add(FundEmpty())
            }
        } else {
            targets.add(FundEmpty())
        }

        adapter?.updateTargets(targets)

        updateLoadingState(false)
    }

    override fun onPerformanceUpdated(performance: Performance) {
        this.performance = performance
        // Uses the same empty-name fallback as initMainView; nothing changes if the adapter is not
        // built yet.
        adapter?.setDriverName(performance.nickname ?: "")
    }

    /**
     * Builds the same row list as the member-manager handler, here for the driver path's result.
     */
    fun onEvent(event: DriverManager.EventGetPortfolioFund) = MainApplication.getApp().run {
        driverCenter.memberManager.eventBus.unregister(this@InvestmentTargetFragment)
        driverCenter.driverManager.eventBus.unregister(this@InvestmentTargetFragment)

        val targets = ArrayList<Any>()
        vendorId?.let {
            targets.add(FundHeader(it))
        }

        if (event.isSuccess) {
            val fund = event.fund
            if (!fund.isNullOrEmpty()) {
                targets.addAll(fund)
                targets.add(FundFooter())
            } else {
                targets.add(FundEmpty())
            }
        } else {
            targets.add(FundEmpty())
        }

        adapter?.updateTargets(targets)

        updateLoadingState(false)
    }
}
