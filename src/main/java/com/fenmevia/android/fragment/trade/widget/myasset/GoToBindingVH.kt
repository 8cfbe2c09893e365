/*
 * Card for users without a bound account, offering two external links, account opening and account
 * binding. All click listeners are set once in init, so they do not depend on bound data. The open
 * and bind buttons each log an analytics event carrying the user's identity id. Signed-in users
 * then go onward, and everyone else goes to login.
 */
package com.fenmevia.android.fragment.trade.widget.myasset

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import analytics.AnalyticsAction
import app.account.UserSession
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.BindingAccountActivity
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.WebActivity

class GoToBindingVH(itemView: View) : BaseMyAssetVH(itemView) {
    private val btnAi: AppCompatButton = itemView.findViewById(R.id.btnAi)
    private val btnOptimize: AppCompatButton = itemView.findViewById(R.id.btnOptimize)
    private val createAnAccountBtn: AppCompatButton = itemView.findViewById(R.id.action_create_an_account)
    private val goToBindingBtn: AppCompatButton = itemView.findViewById(R.id.action_go_binding)

    init {
        btnAi.setOnClickListener {
            // NEW_TASK lets the view's context start the browser intent even when that context is
            // not an Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://reurl.cc/O41zWX"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            btnAi.context.startActivity(intent)
        }
        btnOptimize.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://reurl.cc/5plVxv"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            btnAi.context.startActivity(intent)
        }

        createAnAccountBtn.setOnClickListener {
            val userSession = UserSession
            MainApplication.app.logEvent(
                AnalyticsAction.PROPERTY_LIST_CLICK,
                "前往開戶_" + userSession.identityId
            )
            // A token means the user is signed in, so the account page opens in WebActivity;
            // otherwise login comes first. The casts require the item view to be inflated with an
            // Activity context, or they throw ClassCastException.
            if (userSession.hasToken()) {
                WebActivity.startWithUrl(
                    itemView.context as Activity,
                    "https://www.fund-site.example/FundSpec/OpenAcct/?proType=app&utm_source=newsapp&utm_medium=asset_openacct&utm_campaign=fund"
                )
            } else {
                LoginActivity.start(itemView.context as Activity)
            }
        }

        goToBindingBtn.setOnClickListener {
            val userSession = UserSession
            MainApplication.app.logEvent(
                AnalyticsAction.PROPERTY_LIST_CLICK,
                "立即綁定_" + userSession.identityId
            )
            // This is the same gate as account opening: signed-in users go straight to binding.
            if (userSession.hasToken()) {
                BindingAccountActivity.startBindingAccount(
                    itemView.context as Activity
                )
            } else {
                LoginActivity.start(
                    itemView.context as Activity
                )
            }
        }
    }
}
