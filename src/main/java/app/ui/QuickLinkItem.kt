/*
 * Settings-menu row of quick links. bind looks up each tappable container, registers this object
 * as the click listener for each one and sets the user-level row's visibility. onClick dispatches
 * on the tapped view's id to open a web page, an external app, a share sheet or a rating dialog,
 * and logs an analytics event for each of these taps. bind must run before any click is handled,
 * since the lateinit containers are assigned only there.
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import analytics.AnalyticsAction
import app.account.AutoRefreshSettings
import app.account.UserSession
import fragment.MenuItemType
import app.util.DialogHelper
import app.util.ShareUtil
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.WebActivity
import java.util.Locale

class QuickLinkItem(private val activity: Activity?) : MenuItem(MenuItemType.ITEM_QUICK_LINK),
    View.OnClickListener {
    /**
     * Nullable, unlike the lateinit containers, so bind and clicks reach it only through safe
     * calls.
     */
    private var upgradeContainer: View? = null
    private lateinit var driverContainer: View
    private lateinit var lineContainer: View
    private lateinit var shareContainer: View
    private lateinit var likeAppContainer: View
    private var userLevelContainer: View? = null

    override fun bind(convertView: View) {
        userLevelContainer = convertView.findViewById(R.id.setting_user_level_container)
        upgradeContainer = convertView.findViewById(R.id.setting_user_upgrade_container)
        upgradeContainer?.setOnClickListener(this)
        driverContainer = convertView.findViewById(R.id.driver_container)
        driverContainer.setOnClickListener(this)
        lineContainer = convertView.findViewById(R.id.line_container)
        lineContainer.setOnClickListener(this)
        shareContainer = convertView.findViewById(R.id.share_container)
        shareContainer.setOnClickListener(this)
        likeAppContainer = convertView.findViewById(R.id.like_app_container)
        likeAppContainer.setOnClickListener(this)

        // The hide setting wins: the user-level row stays gone even with a token; otherwise it
        // shows only while UserSession has a token.
        if (AutoRefreshSettings.getInstance().isNeedHide) {
            userLevelContainer?.visibility = View.GONE
        } else {
            if (UserSession.hasToken()) {
                userLevelContainer?.visibility = View.VISIBLE
            } else {
                userLevelContainer?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // With a null activity this tap does nothing, and no analytics event is logged
                // either.
                R.id.setting_user_upgrade_container -> if (activity != null) {
                    val bundle = Bundle()
                    bundle.putString("WebViewUrlTag", "https://www.finance-portal.example/member/subscription-upplus?webView=1")
                    WebActivity.start(activity, bundle)
                    MainApplication.getApp().logEvent(AnalyticsAction.NAVIGATION_CLICK, "會員升級")
                }
                R.id.driver_container -> if (activity != null) {
                    val bundle = Bundle()
                    bundle.putString("WebViewUrlTag", "https://invest.finance-portal.example/feeds")
                    WebActivity.start(activity, bundle)
                    MainApplication.getApp().logEvent(AnalyticsAction.NAVIGATION_CLICK, "基金老司機")
                }
                R.id.line_container -> {
                    // Unlike the other branches this runs with a null activity too: the safe call
                    // then skips startActivity, yet the event below is still logged.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("line://ti/p/@EXAMPLE00"))
                        activity?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        AppUtils.showToastOnUiThread(MainApplication.getString(R.string.not_install_line), Gravity.BOTTOM, false)
                    }

                    MainApplication.getApp().logEvent(AnalyticsAction.SETTING_CLICK, "加入示範財經")
                }
                R.id.share_container -> if (activity != null) {
                    // Locale.US keeps the formatting independent of the device locale; the
                    // placeholder receives the app landing-page link with its campaign parameters.
                    val txt = String.format(Locale.US, MainApplication.getString(R.string.share_app_content),
                            "http://www.finance-portal.example/app?utm_source=app&utm_medium=inapp&utm_campaign=share")
                    ShareUtil.shareText(activity, txt, MainApplication.getString(R.string.menu_share_app_dialog_title))
                }
                R.id.like_app_container -> if (activity != null) {
                    DialogHelper.showRatingDialog(activity)
                }
            }
            // These two events are logged after the when, so they fire even when activity is null
            // and nothing was opened.
            if (it.id == R.id.share_container) {
                MainApplication.getApp().logEvent(AnalyticsAction.SETTING_CLICK, "分享APP")
            } else if (it.id == R.id.like_app_container) {
                MainApplication.getApp().logEvent(AnalyticsAction.SETTING_CLICK, "評價APP")
            }
        }

    }
}
