/*
 * Shows a bottom sheet listing vendor ads for one fund and lets the user open the selected
 * vendor's purchase or account-opening page in another app. show displays the sheet at once. A
 * main-thread coroutine then fetches the ad list, binds it to the adapter and only then wires the
 * two buttons, so taps before loading do nothing. The adapter and both click handlers share the
 * same list instance, and the handlers map the adapter's selected position back into it. The
 * coroutine is cancelled when the sheet is dismissed or the hosting activity is destroyed.
 */
package fund.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.fund.ui.FundVendorAdAdapter

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.model.data.fund.FundVendorAd
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FundSubscribeDialog {
    fun show(activity: Activity, fundId: String) {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.widget_bottom_sheet_dialog_fund_subscribe, null)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()

        val btnFundOrder: AppCompatButton = view.findViewById(R.id.btnFundOrder)
        val btnFundCreateAccount: AppCompatButton = view.findViewById(R.id.btnFundCreateAccount)
        val vendorRecyclerview: RecyclerView = view.findViewById(R.id.vendorRecyclerview)

        // Runs on the main thread because it touches views, and its job is kept so the lifecycle
        // observer and dismiss listener below can cancel it.
        val job = CoroutineScope(Dispatchers.Main).launch {
            val fundCenterManager = MainApplication.getInstance().fundCenter.fundManager
            val vendorAdList = fundCenterManager.getFundVendorAdList(fundId)

            // Debug texts are built but not written anywhere.
            for (vendorAd in vendorAdList) {
                "vendor title = ${vendorAd.title}"
                "vendorAd.logo.src = ${vendorAd.logo.src}"
                for (tag in vendorAd.tags) {
                    "${tag.color} ${tag.content}"
                }
            }

            val vendorAdAdapter = FundVendorAdAdapter()
            vendorRecyclerview.layoutManager = LinearLayoutManager(activity)
            vendorRecyclerview.adapter = vendorAdAdapter
            vendorAdAdapter.setItems(vendorAdList)
            AppCompatDelegate.getDefaultNightMode()

            btnFundOrder.setOnClickListener {
                onPurchaseClick(vendorAdAdapter, vendorAdList, activity, it)
            }

            btnFundCreateAccount.setOnClickListener {
                onOpenAccountClick(vendorAdAdapter, vendorAdList, activity, it)
            }
        }
        // Only registered when the activity is a LifecycleOwner; otherwise dismissal is the only
        // thing that cancels the job.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        }
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(observer)
        // Removing the observer here keeps the activity's lifecycle from holding this observer and
        // its job after the sheet is gone.
        bottomSheetDialog.setOnDismissListener {
            job.cancel()
            (activity as? LifecycleOwner)?.lifecycle?.removeObserver(observer)
        }
    }

    private fun onPurchaseClick(
        vendorAdAdapter: FundVendorAdAdapter,
        vendorAdList: List<FundVendorAd>,
        activity: Activity,
        view: View
    ) {
        val selectedPosition = vendorAdAdapter.selectedPosition
        // A selected position outside the list, such as a negative one, throws
        // IndexOutOfBoundsException, and a URL no installed app can open throws
        // ActivityNotFoundException; both are only printed, so the tap does nothing.
        try {
            openUrl(activity, vendorAdList[selectedPosition].purchaseUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOpenAccountClick(
        vendorAdAdapter: FundVendorAdAdapter,
        vendorAdList: List<FundVendorAd>,
        activity: Activity,
        view: View
    ) {
        val selectedPosition = vendorAdAdapter.selectedPosition
        // Same selection lookup and error handling as onPurchaseClick, but opens the vendor's
        // account-opening URL.
        try {
            openUrl(activity, vendorAdList[selectedPosition].openAccountUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the parsed URI to whichever installed app handles ACTION_VIEW for it; failures
     * propagate to the caller's catch.
     */
    private fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
