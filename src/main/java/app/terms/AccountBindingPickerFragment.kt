/*
 * Lets a driver choose a fund agency to bind and then start the binding on the web. At start it
 * fetches the driver profile through the user manager's event bus. onEvent stores the accounts
 * that are already bound and builds the agency list without them, selecting the agency on its own
 * when only one is left. Tapping the agency row opens a bottom sheet of that list. Choosing an
 * entry enables the start button, which asks for confirmation and then opens the web view fragment
 * with the agency's URL.
 */
package app.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.TitleBarFragment
import app.fund.option.DisplayOption
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.common.constant.FragmentRoute
import com.fenmevia.android.common.constant.FundVendor
import com.fenmevia.android.common.widget.bottomsheetdialog.BottomSheetOptionAdapter
import com.fenmevia.android.model.data.DriverAccount
import com.fenmevia.android.network.manager.driver.manager.UserManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

class AccountBindingPickerFragment : TitleBarFragment(), View.OnClickListener {

    private lateinit var agencyContainer: LinearLayout
    private lateinit var agencySpinnerText: AppCompatTextView
    private lateinit var knowMoreText: AppCompatTextView
    private lateinit var startButton: AppCompatButton
    /**
     * Created on first use and reused on later openings.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Null until the user picks an agency or the single remaining agency is chosen automatically;
     * the start button needs it.
     */
    private var selectedAgency: FundVendor? = null
    /**
     * Cached list built once by getAgencyList. Accounts added after it is built do not change it.
     */
    private var agencyList: ArrayList<DisplayOption>? = null

    /**
     * Accounts the driver has already bound, filled from the profile event and used to filter the
     * agency list.
     */
    private val driverAccounts = ArrayList<DriverAccount>()

    override fun getMainViewLayout(): Int {
        return R.layout.container_account_binding_picker
    }

    override fun getTitleResId() = R.string.account_binding_picker_main_title

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()

        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener { closePicker() }
    }

    override fun onMainViewCreated(view: View) {
        agencyContainer = view.findViewById(R.id.account_binding_pick_agencies_container)
        agencyContainer.setOnClickListener(this)
        agencySpinnerText = view.findViewById(R.id.account_binding_pick_agencies_name)

        knowMoreText = view.findViewById(R.id.account_binding_picker_know_more)
        knowMoreText.setOnClickListener(this)

        startButton = view.findViewById(R.id.account_binding_picker_button)
        startButton.setOnClickListener(this)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Binding cannot start until selectAgency enables this button.
        startButton.isEnabled = false

        // Registers before the request so the profile event reaches onEvent, which unregisters
        // again.
        MainApplication.app.driverCenter.userManager.eventBus.register(this)
        MainApplication.app.driverCenter.userManager.getDriverProfile(TitleBarFragment.driverProfileKey())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.account_binding_pick_agencies_container -> {
                showAgencyPicker()
            }
            R.id.account_binding_picker_button -> {
                onStartBindingClicked()
            }
            R.id.account_binding_picker_know_more -> {
                WebActivity.openUrl(activity, "https://invest.example/campaigns/drivers/landing")
            }
        }
    }

    private fun showAgencyPicker() {
        activity?.let {
            // Only the dialog object is kept; its content view is inflated again and rebound on
            // every opening.
            if (bottomSheetDialog == null) {
                bottomSheetDialog = BottomSheetDialog(it)
            }
            val contentView: View = LayoutInflater.from(it).inflate(R.layout.widget_bottom_sheet_dialog_select_agency, null)

            contentView.findViewById<LinearLayout>(R.id.widget_bottom_sheet_dialog_select_agency_close)
                    .setOnClickListener() { v ->
                        bottomSheetDialog?.dismiss()
                    }

            val recyclerView: RecyclerView = contentView.findViewById(R.id.widget_bottom_sheet_dialog_select_agency_recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(it)
            val agencyListAdapter = BottomSheetOptionAdapter(getAgencyList())
            agencyListAdapter.setSelectedOption(true, -1)
            agencyListAdapter.setOnOptionClickListener {
                bottomSheetDialog?.dismiss()
                // Turns the tapped option's id back into a FundVendor, the reverse of
                // toIdTitleItem.
                selectAgency(FundVendor.fromId(it.id))
            }
            recyclerView.adapter = agencyListAdapter

            bottomSheetDialog?.setContentView(contentView)
            bottomSheetDialog?.setCanceledOnTouchOutside(true)
            bottomSheetDialog?.show()
        }
    }

    private fun selectAgency(agency: FundVendor) {
        selectedAgency = agency
        agencySpinnerText.text = agency.displayName
        // Shows the picked name in the normal text color instead of the placeholder style.
        agencySpinnerText.setTextColor(AppUtils.getColor(R.color.common_black_54))
        startButton.isEnabled = true
    }

    private fun onStartBindingClicked() {
        // Does nothing while no agency is selected.
        selectedAgency?.let {
            val title = getString(R.string.lbl_common_warning)
            val message = String.format(
                    Locale.US,
                    getString(R.string.account_binding_start_binding_message),
                    it.displayName)
            showTitleBarAction(-1, title, message, R.string.btn_common_confirm, { _ ->
                if (!it.url.isBlank()) {
                    val bundle = Bundle()
                    bundle.putString("WebViewUrlTag", it.url)
                    // The agency goes along with the URL so the web view knows which vendor is
                    // being bound.
                    bundle.putSerializable("web.view.agency", selectedAgency)
                    MainApplication.openFragment(FragmentRoute.WEB_VIEW_FRAGMENT, bundle)
                }
            }, -1, null)
        }
    }

    private fun closePicker() {
        // Leaving the picker clears the whole fragment stack, not just this screen.
        MainApplication.fragmentViewManager.clearStack()
    }

    private fun getAgencyList(): ArrayList<DisplayOption> {
        if (agencyList == null) {
            agencyList = ArrayList()
            // Keeps each vendor with no bound account of the same vendorId; for example, vendors
            // A, B and C with one account for B give A and C.
            FundVendor.values().forEach { vendor ->
                // 需將已綁定的業者從清單中去除
                if (driverAccounts.isNotEmpty()) {
                    var hasFound = false
                    driverAccounts.forEach { account ->
                        if (account.vendorId == vendor.vendorId) {
                            hasFound = true
                        }
                    }
                    if (hasFound.not()) {
                        agencyList?.add(vendor.toIdTitleItem())
                    }
                } else {
                    agencyList?.add(vendor.toIdTitleItem())
                }
            }
        }
        return agencyList!!
    }

    fun onEvent(event: UserManager.EventDriverProfile) {
        refreshActivity()

        // Handles one profile response only, so later events are ignored.
        MainApplication.app.driverCenter.userManager.eventBus.unregister(this)

        if (event.isSuccess) {
            val driverUserData = event.driverUserData
            if (driverUserData != null) {
                driverAccounts.addAll(driverUserData.driverAccounts)
                val agencyList = getAgencyList()
                // When exactly one unbound agency remains, it is selected so the user can start
                // right away.
                if (agencyList.size == 1) {
                    selectAgency(FundVendor.fromId(agencyList[0].id))
                }
            }
        } else {
            // A failed profile request shows an error dialog, and the start button stays disabled.
            showTitleBarAction(-1, MainApplication.getString(R.string.error_title),
                    MainApplication.getString(R.string.portfolio_common_fail_message),
                    R.string.btn_common_confirm, null, -1, null)
        }
    }
}
