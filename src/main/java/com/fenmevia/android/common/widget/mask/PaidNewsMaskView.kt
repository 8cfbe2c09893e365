/*
 * Shows a paywall overlay on paid news and turns taps on its three buttons into a login screen, an
 * in-app web page, or both paths for the free-trial button. The layout is inflated and the click
 * listeners are wired once, in the constructor. The free-trial label is also picked once there
 * from the login state and is not refreshed later. Every tap except a free-trial tap without a
 * token also logs a click event under the same analytics action, each with its own label.
 */
package com.fenmevia.android.common.widget.mask

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import analytics.AnalyticsAction
import app.account.UserSession
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.model.data.user.UserLevel

class PaidNewsMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs), View.OnClickListener {

    private lateinit var loginBtn: AppCompatButton
    private lateinit var freeTrialBtn: AppCompatButton
    private lateinit var readMoreMembershipTv: AppCompatTextView

    /**
     * Runs during construction, so the lateinit views are assigned before any click can reach
     * onClick.
     */
    init {
        initViews()
    }

    private fun initViews() {
        // Attaching to this view makes inflate return this view, so the findViewById calls inside
        // apply search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.widget_paid_news_mask_view, this, true)
            .apply {
                loginBtn = findViewById(R.id.login)
                loginBtn.setOnClickListener(this@PaidNewsMaskView)
                freeTrialBtn = findViewById(R.id.free_trial)
                freeTrialBtn.setOnClickListener(this@PaidNewsMaskView)
                readMoreMembershipTv = findViewById(R.id.read_more_membership)
                readMoreMembershipTv.setOnClickListener(this@PaidNewsMaskView)

                // The label depends on isLoggedIn, while the click handler branches on hasToken
                // instead.
                if (UserSession.isLoggedIn) {
                    freeTrialBtn.setText(R.string.paid_news_mask_action_free_trial)
                } else {
                    freeTrialBtn.setText(R.string.paid_news_mask_action_upgrade_immediately)
                }
            }
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and ids that match no branch do nothing.
        view?.let {
            when (it.id) {
                R.id.login -> {
                    // The safe cast passes null when the view's context is not an Activity, for
                    // example a wrapped context.
                    LoginActivity.start(context as? Activity)
                    MainApplication.getInstance()
                        .logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, "付費遮罩_付費會員登入")
                }

                R.id.free_trial -> {
                    // With a token, the checkout page opens for the product given by
                    // UserLevel.Level2.serverString. Without one, the user is sent to login and no
                    // event is logged.
                    if (UserSession.hasToken()) {
                        val bundle = Bundle()
                        val url =
                            "https://www.portal.example/member/subscription/ord_checkout?webView=1&productId=${UserLevel.Level2.serverString}"
                        bundle.putString("WebViewUrlTag", url)

                        WebActivity.startWithBundle(context as? Activity, bundle)
                        MainApplication.getInstance()
                            .logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, "付費遮罩_免費體驗")
                    } else {
                        LoginActivity.start(context as? Activity)
                    }

                }

                R.id.read_more_membership -> {
                    val bundle = Bundle()
                    // Adds the same webView=1 query flag that the checkout URL carries inline.
                    val appWebView = "?webView=1"
                    bundle.putString(
                        "WebViewUrlTag",
                        "https://www.portal.example/member/subscription-upplus$appWebView"
                    )

                    WebActivity.startWithBundle(
                        context as? Activity,
                        bundle
                    )
                    MainApplication.getInstance()
                        .logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, "付費遮罩_查看升級訂閱服務內容")
                }
            }
        }
    }
}
