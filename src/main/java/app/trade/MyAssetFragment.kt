/*
 * Shows the user's asset accounts in a list, falling back to a binding entry when there is no
 * session token, no account or a failed load. onResume registers with the event buses and posts
 * refreshAssets to the main looper. With a token, refreshAssets shows the loading view and asks
 * the driver member manager for the account list, whose answer arrives as EventMyAsset and fills
 * the adapter. A successful unbind triggers another refresh, and onPause unregisters from all
 * three buses.
 */
package app.trade

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import app.adapter.MyAssetAdapter
import app.base.TitleBarFragment
import com.ixvito.library.common.EventBusHolder
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.myasset.MyAsset
import com.fenmevia.android.network.manager.driver.manager.MemberManager

class MyAssetFragment : TitleBarFragment() {
    /**
     * Created in initMainView; every use is a safe call, so an event arriving before then changes
     * nothing.
     */
    private var myAssetAdapter: MyAssetAdapter? = null
    private var loadingView : View? = null

    private lateinit var myAssetContainer: View
    private lateinit var myAssetRecyclerView: RecyclerView

    override fun createTitleBar(inflater: LayoutInflater): View? {
        return null
    }

    override fun onMainViewCreated(rootView: View) {

        myAssetContainer = rootView.findViewById(R.id.my_asset_list_container)
        myAssetRecyclerView = rootView.findViewById(R.id.my_asset_list_rv)

        loadingView = rootView.findViewById(R.id.loading)
    }

    override fun getMainViewLayout(): Int {
        TAG
        return R.layout.container_my_asset_list
    }

    override fun initMainView(mainView: View, savedInstanceState: Bundle?) {
        myAssetAdapter = MyAssetAdapter()

        myAssetRecyclerView.layoutManager = LinearLayoutManager(context)
        myAssetRecyclerView.adapter = myAssetAdapter

    }

    override fun isAttachViewPager(): Boolean = true

    override fun getTitleResId(): Int? = R.string.tab_my_asset

    fun onEvent(visibilityEvent: VisibilityEvent) {
        loadingView?.visibility = if (visibilityEvent.isVisible) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()

        TAG
        // All three buses are released, including the driver bus that refreshAssets registers
        // with, so no onEvent handler runs while the fragment is paused.
        MainApplication.app.commonHelper.getEventBus().unregister(this)
        MainApplication.app.memberCenter.getManager().getEventBus().unregister(this)
        MainApplication.app.driverCenter.memberManager.eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()

        TAG

        //event bus
        val eventBus = MainApplication.app.memberCenter.getManager().getEventBus()
        eventBus.register(this)
        if (!eventBus.hasSubscriberForEvent((MemberManager.EventUnbindSuccess::class.java))) {
            eventBus.register(this)
        }
        MainApplication.app.commonHelper.getEventBus().register(this)

        // Posting defers the refresh to a later main-looper turn, after onResume and the
        // registrations above have finished.
        postRefreshAssets()
    }

    private fun refreshAssets() {
        // The answer to getDriverAccountList arrives through onEvent(EventMyAsset); without a
        // token the list is reset to just the binding entry and no request is made.
        if (UserSession.hasToken()) {
            loadingView?.visibility = View.VISIBLE

            // Needed on every refresh because onEvent(EventMyAsset) unregisters from this bus once
            // a result arrives.
            MainApplication.app.commonHelper.getEventBus().register(this)
            MainApplication.app.driverCenter.memberManager.eventBus.register(this)
            MainApplication.app.driverCenter.memberManager.getDriverAccountList()
        } else {
            loadingView?.visibility = View.GONE
            myAssetAdapter?.removeMyAssets()
            myAssetAdapter?.addGoToBinding()
        }
    }

    private fun postRefreshAssets() {
        Handler(Looper.getMainLooper()).post { refreshAssets() }
    }

    /**
     * Only a Success outcome refreshes; every other outcome is ignored.
     */
    fun onEvent(eventUnbindSuccess: MemberManager.EventUnbindSuccess) {
        when (eventUnbindSuccess.mode) {
            EventBusHolder.Outcome.Success ->  {
                postRefreshAssets()
            }

            else -> {}
        }
    }

    fun onEvent(eventMyAsset: MemberManager.EventMyAsset)
    {
        MainApplication.app.commonHelper.getEventBus().unregister(this)
        loadingView?.visibility = View.GONE
        if (eventMyAsset.isSuccess) {
            // Old entries are cleared before the new accounts or the binding
            // entry are added.
            myAssetAdapter?.clear()
            // A null list and an empty list both end up in the else branch, so zero accounts show
            // the binding entry alone.
            if (eventMyAsset.accounts != null && !eventMyAsset.accounts.isNullOrEmpty()) {
                val myAssetList = ArrayList<Any>()
                myAssetList.addAll(eventMyAsset.accounts!!)
                myAssetAdapter?.setMyAssetList(myAssetList)
            } else {
                myAssetAdapter?.addGoToBinding()
            }
        } else {
            // A failed load shows the same single binding entry as having no accounts.
            myAssetAdapter?.clear()
            myAssetAdapter?.addGoToBinding()
        }
    }

    class VisibilityEvent(private val visible: Boolean) {
        val isVisible: Boolean
            get() = visible
    }
}
