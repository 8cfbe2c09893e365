/*
 * Shows the service terms, read from an HTML asset, in a WebView inside a title-bar fragment.
 * Agreeing opens the account binding picker. The title bar's back image and the confirm-later
 * button both close the screen through closeTerm. onMainViewCreated must bind the lateinit views
 * before initMainView loads the page.
 */
package app.terms

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import app.base.TitleBarFragment
import app.util.TextHelper
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.BindingAccountActivity
import com.fenmevia.android.common.constant.FragmentRoute

class ServiceTermFragment : TitleBarFragment(), View.OnClickListener {
    private lateinit var wvServiceTerm: WebView
    private lateinit var footer:View
    private lateinit var btnAgree: AppCompatButton
    private lateinit var btnConfirmLater:AppCompatButton

    /**
     * Inside BindingAccountActivity the whole activity finishes; anywhere else the app navigator
     * pops back one step.
     */
    private fun closeTerm(){
        if(activity is BindingAccountActivity){
            activity?.finish()
        }else{
            MainApplication.navigator().goBack()
        }
    }
    private fun onNavigationClicked(view: View) {
        closeTerm()
    }
    override fun onTitleBarCreated() {
        super.onTitleBarCreated()
        // The back action sits on the title bar's right image, not on a left navigation icon.
        rightImage.setImageResource(R.drawable.icon_back)
        rightImage.setOnClickListener { onNavigationClicked(it) }
        rightImage.visibility = View.VISIBLE
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_service_term
    }
    override fun onMainViewCreated(view: View) {
        wvServiceTerm = view.findViewById(R.id.service_term_web_view)
        footer = view.findViewById(R.id.footer)
        btnAgree = view.findViewById(R.id.button_agree)
        btnAgree.setOnClickListener(this)
        btnConfirmLater = view.findViewById(R.id.button_confirm_later)
        btnConfirmLater.setOnClickListener(this)

    }
    override fun getTitleResId(): Int? {
        return R.string.menu_title_term
    }

    /**
     * Runs only after onMainViewCreated has assigned wvServiceTerm; otherwise the lateinit access
     * throws.
     */
    override fun initMainView(v: View, savedInstanceState: Bundle?) {
        val demoHtml = TextHelper.readAssetText("html/service_term.html")
        // The asset text is passed in directly as UTF-8 HTML rather than loaded from a file URL.
        wvServiceTerm.loadDataWithBaseURL("aloha",
            demoHtml, "text/html; charset=utf-8", "utf-8", "")
    }

    override fun onClick(v: View) {
        // Clicks from any view other than the two buttons are ignored.
        when(v.id){
            R.id.button_agree -> {
                // The picker is opened with an empty bundle and no arguments.
                val bundle = Bundle()
                MainApplication.openFragment(FragmentRoute.ACCOUNT_BINDING_PICKER_FRAGMENT, bundle)
            }
            R.id.button_confirm_later -> {
                closeTerm()
            }
        }
    }


}
