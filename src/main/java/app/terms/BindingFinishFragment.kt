/*
 * Shows the binding result message with the agency's name. The agency is read from the arguments
 * under extra.key.agency, and AnueFund is used when it is missing or of the wrong type. The OK
 * button, the back arrow and back navigation all finish the hosting activity.
 */
package app.terms

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.base.TitleBarFragment
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.FundVendor
import java.util.Locale

class BindingFinishFragment : TitleBarFragment(), View.OnClickListener {

    companion object {
        private const val EXTRA_KEY_AGENCY = "extra.key.agency"
    }

    private lateinit var messageText: AppCompatTextView
    private lateinit var confirmButton: AppCompatButton

    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        titleLeftImage.setImageResource(R.drawable.icon_back)
        titleLeftImage.setOnClickListener { closeScreen() }
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_binding_finish
    }

    override fun getTitleResId() = R.string.binding_finish_title

    override fun onMainViewCreated(view: View) {
        messageText = view.findViewById(R.id.binding_finish_message)
        confirmButton = view.findViewById(R.id.binding_finish_ok)
        confirmButton.setOnClickListener(this)
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {
        // Reading selectedAgency here makes its lazy initializer read the arguments, so they must
        // be set before the view is built.
        messageText.text = String.format(Locale.US, getString(R.string.binding_finish_description), selectedAgency.displayName)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.binding_finish_ok -> {
                closeScreen()
            }
        }
    }

    /**
     * Finishes the activity itself and returns false instead of leaving back handling to the base
     * fragment.
     */
    override fun canGoBack(): Boolean {
        closeScreen()
        return false
    }

    // 從參數取得要顯示的業者，取不到時預設為 AnueFund
    private fun getAgency(): FundVendor {
        var result: FundVendor? = null
        arguments?.let {
            // A value that is not a FundVendor becomes null here through the safe cast, so the
            // default is used.
            result = it.getSerializable(EXTRA_KEY_AGENCY) as? FundVendor
        }
        result?.let {
            return it
        }
        return FundVendor.AnueFund
    }

    /**
     * Worked out once on first access and then reused.
     */
    private val selectedAgency: FundVendor by lazy {
        getAgency()
    }

    //關閉這一頁
    private fun closeScreen() {
        activity?.finish()
    }

}
