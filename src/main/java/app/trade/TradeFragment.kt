/*
 * Lists trade groups read from a Firebase Realtime Database reference, either as a view-pager tab
 * or inside its own activity with a back button, depending on the fragment arguments. onCreate
 * reads those arguments before the views and title bar are built, so createTitleBar,
 * isAttachViewPager and the adapter all see them. initMainView shows the loading animation and
 * attaches tradeListener. The first non-empty snapshot is rendered and the listener then detaches
 * itself, so each pull-to-refresh attaches it again for one more load, and onDestroy detaches it
 * for good.
 */
package app.trade

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TradeAdapter
import app.base.TitleBarFragment
import app.util.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.bundle.trade.TradeFooter
import com.fenmevia.android.model.data.bundle.trade.TradeGroup
import com.fenmevia.android.model.data.bundle.trade.TradeHeader
import com.fenmevia.android.model.data.bundle.trade.TradeNativeAd
import com.fenmevia.android.model.data.bundle.trade.TradeSeparator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale

class TradeFragment : TitleBarFragment() {

    private lateinit var tradeRecyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var loadingAnimation: LottieAnimationView

    private var tradeAdapter: TradeAdapter? = null
    private var symbolType : String? = null
    private var symbolId : String? = null
    /**
     * Set only from EXTRA_IN_ACTIVITY; true switches on the title bar and back button and keeps
     * the fragment off the view pager.
     */
    private var inActivity = false

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        if (inActivity) {
            titleLeftImage.setImageResource(R.drawable.icon_back)
            titleLeftImage.setOnClickListener { activity?.finish() }
        }
    }

    override fun onMainViewCreated(rootView: View) {
        smartRefreshLayout = rootView.findViewById(R.id.trade_swipe_view)
        // Each pull re-attaches tradeListener; both of its callbacks call finishRefresh to end the
        // refresh state.
        smartRefreshLayout.setOnRefreshListener { subscribeTradeData() }
        smartRefreshLayout.setEnableLoadMore(false)

        tradeRecyclerView = rootView.findViewById(R.id.trade_list_recycler_view)

        tradeAdapter = TradeAdapter(symbolId)

        tradeRecyclerView.layoutManager = LinearLayoutManager(context)
        tradeRecyclerView.adapter = tradeAdapter

        loadingAnimation = rootView.findViewById(R.id.loading_container)
    }

    override fun getTitleResId(): Int? {
        return R.string.tab_trade
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_trade_landing
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return if (inActivity) {
            super.createTitleBar(inflater)
        } else {
            null
        }
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        setLoadingVisible(true)
        subscribeTradeData()
    }

    override fun isAttachViewPager(): Boolean {
        return !inActivity
    }

    override fun getScreenName(): String {
        return "trade"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if(args != null) {
            inActivity = args.getBoolean(EXTRA_IN_ACTIVITY, false)
            symbolId = args.getString(EXTRA_SYMBOL_ID)
            symbolType = args.getString(EXTRA_SYMBOL_TYPE)
        }
    }

    override fun onDestroy() {
        stopTradeUpdates()

        super.onDestroy()
    }

    @SuppressLint("StringFormatInvalid")
    private fun renderTradeList(list : List<TradeGroup>) {
        val tradeList = ArrayList<Any>()

        for (group in list){
            // A group is kept when it is non-empty and either no symbolType was given or its key
            // equals symbolType; with symbolType null every non-empty group is kept, with
            // symbolType "x" only groups keyed "x".
            if ((TextUtils.isEmpty(symbolType) || symbolType == group.key) && !group.list.isEmpty()) {
                // When the filter leaves a group with exactly one item, that item's
                // androidUrlWithId is formatted with symbolId and opened through ACTION_VIEW; the
                // group is still added to the list below. Locale.US keeps the formatting
                // independent of the device locale.
                if(group.list.size == 1 && !TextUtils.isEmpty(symbolType)){
                    val url = String.format(Locale.US, group.list[0].androidUrlWithId!!, symbolId)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                tradeList.add(TradeSeparator(group.displayName?:""))

                for (tradeItem in group.list) {
                    // Copies the group key onto each item, so items carry their group after the
                    // list is flattened.
                    tradeItem.type = group.key
                    tradeList.add(tradeItem)
                }
            }
        }

        // The footer follows all groups in both modes; the editorial header and three native ad
        // items are appended after it only in tab mode.
        tradeList.add(TradeFooter(MainApplication.getString(R.string.trade_hint)))

        if(!inActivity) {
            tradeList.add(TradeHeader(MainApplication.getString(R.string.trade_editorial_pick)))
            tradeList.add(TradeNativeAd("/NETWORK_CODE/app_trade_320*100_1"))
            tradeList.add(TradeNativeAd("/NETWORK_CODE/app_trade_320*100_2"))
            tradeList.add(TradeNativeAd("/NETWORK_CODE/app_trade_320*100_3"))
        }

        tradeAdapter?.clearItems()
        tradeAdapter?.addItems(tradeList)
    }

    private fun subscribeTradeData() {
        MainApplication.app.firebaseDatabaseManager.getTradeReference().addValueEventListener(tradeListener)
    }

    private fun onTradeDataLoaded(){
        return
    }

    private fun stopTradeUpdates() {
        MainApplication.app.firebaseDatabaseManager.getTradeReference().removeEventListener(tradeListener)
    }

    private fun setLoadingVisible(visible : Boolean) {
        loadingAnimation.visibility = if (visible) View.VISIBLE else View.GONE
    }
    /**
     * An empty or missing snapshot only ends the refresh, leaving the loading animation up and the
     * listener attached so a later change can still render. A non-empty one is rendered and the
     * listener removes itself, so later database changes show only after a pull-to-refresh.
     */
    private val tradeListener = object : com.google.firebase.database.ValueEventListener {
        override fun onDataChange(dataSnapshot: com.google.firebase.database.DataSnapshot) {
            // The indicator subclass supplies the full List<TradeGroup> type that erasure would
            // otherwise hide from the deserializer.
            val tradeList = dataSnapshot.getValue(TradeGroupListToken())
            if (tradeList.isNullOrEmpty()) {
                smartRefreshLayout.finishRefresh()
                return
            }
            setLoadingVisible(false)
            renderTradeList(tradeList)
            onTradeDataLoaded()
            stopTradeUpdates()
            smartRefreshLayout.finishRefresh()
        }

        // Logs the error message and code and clears loading and refresh state; the current list
        // is left as it is.
        override fun onCancelled(databaseError: com.google.firebase.database.DatabaseError) {
            Logger2.logDebug(TAG, "databaseError:", databaseError.getMessage(), "(", databaseError.getCode(), ")")
            setLoadingVisible(false)
            onTradeDataLoaded()
            smartRefreshLayout.finishRefresh()
        }
    }

    companion object {
        const val EXTRA_IN_ACTIVITY = "extra.in.activity"
        const val EXTRA_SYMBOL_ID = "extra.symbol.id"
        const val EXTRA_SYMBOL_TYPE = "extra.symbol.type"
    }

}
