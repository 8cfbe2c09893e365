/*
 * Lists a fund's historical net values. onMainViewCreated finds the RecyclerView, initMainView
 * gives it a linear layout manager and a new adapter, and each onFundNav call replaces the
 * adapter's items with a header followed by the candle nav entries. The adapter is null until
 * initMainView has run, so any nav update that arrives earlier is dropped.
 */
package fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fund.ui.FundHistoryValueAdapter
import com.fenmevia.android.R
import com.fenmevia.android.model.data.fund.FundDetail
import com.fenmevia.android.model.data.fund.FundNavData
import com.fenmevia.android.model.data.fund.history.FundHistoryHeader

class FundHistoryFragment : BaseFundFragment() {

    private var historyList: RecyclerView? = null
    private var adapter: FundHistoryValueAdapter? = null

    override fun getMainViewLayout(): Int {
        return R.layout.container_fund_history_values
    }

    override fun onMainViewCreated(view: View) {
        historyList = view.findViewById(R.id.history_recycler_view)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        adapter = FundHistoryValueAdapter(context)
        historyList?.layoutManager = LinearLayoutManager(context)
        historyList?.adapter = adapter
    }

    override fun getTitleResId(): Int? = R.string.fund_tab_history_value

    override fun createTitleBar(inflater: LayoutInflater): View? = null

    override fun getScreenName(): String? = "fund_historical_net_worth"

    override fun isAttachViewPager(): Boolean = true

    override fun onFundNav(fundNavData: FundNavData) {
        val items = ArrayList<Any>()
        // The header is always added first, so an empty navDataByCandle still gives one row.
        items.add(FundHistoryHeader())
        items.addAll(fundNavData.navDataByCandle)

        adapter?.replaceItems(items)
    }

    /**
     * Fund detail updates are ignored; only nav data drives this list.
     */
    override fun onFundDetail(fundDetail: FundDetail?) {
        // no-op
    }
}
