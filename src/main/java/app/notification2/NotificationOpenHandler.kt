/*
 * Handles OneSignal push callbacks: a received notification is only logged, while an opened one
 * becomes an activity launch. On open, the payload's additional data is mapped to an app deep link
 * by buildDeepLink. With no link, the launch activity opens on the news tab and carries any launch
 * URL from the payload. With a link, the landing activity is used if the app looks already
 * started; otherwise the launch activity receives the link.
 */
package app.notification2

import analytics.AnalyticsAction
import android.content.Intent
import android.net.Uri
import app.util.Logger2
import com.fenmevia.android.MainApplication
import com.fenmevia.android.activity.LandingActivity
import com.fenmevia.android.activity.LaunchActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import home.MainTab

class NotificationOpenHandler : OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    companion object {
        /**
         * Log tag shared by both callbacks.
         */
        private const val TAG = "CYNotificationHandler"
    }

    override fun notificationReceived(notification: OSNotification) {
        Logger2.logDebug(TAG, "notificationReceived notification::", notification.toJSONObject().toString())
    }

    /**
     * Builds the deep link first, because its presence decides which activity starts and which
     * extras it gets.
     */
    override fun notificationOpened(result: OSNotificationOpenResult) {
        Logger2.logDebug(TAG, "notificationOpened result::", result.notification.toJSONObject().toString())

        val payload: OSNotificationPayload = result.notification.payload
        val deepLink: String? = buildDeepLink(payload)

        val app = MainApplication.app
        // Both a null link and an empty one take the fallback path to the launch screen.
        if (deepLink == null || !deepLink.isNotEmpty()) {
            val intent = Intent(app, LaunchActivity::class.java)
            // Asks the launch activity to show the news tab by its position.
            intent.putExtra("extra.target.tab.fragment.position", MainTab.NEWS.position)
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            // The payload's launch URL is forwarded only when it is present and non-empty.
            payload.launchURL?.let {
                if (it.isNotEmpty()) intent.putExtra("extra.key.launch.link", it)
            }
            if (app != null) {
                app.startActivity(intent)
            } else {
                MainApplication.app.startActivity(intent)
            }
        } else {
            // A non-null appName is taken as the sign that the app has already been started in
            // this process.
            val hasBeenLaunched = MainApplication.app.appName != null
            val intent = Intent()
            // The link goes in as a parsed Uri under the same extra key for both target
            // activities.
            intent.putExtra("extra.key.deep.link.url", Uri.parse(deepLink))

            Logger2.logDebug(TAG, "notificationOpened deepLink::", deepLink)
            Logger2.logDebug(TAG, "notificationOpened hasBeenLaunched::", hasBeenLaunched)

            if (hasBeenLaunched) {
                intent.setClass(app, LandingActivity::class.java)
                // CLEAR_TOP brings an existing landing activity forward and removes any screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP)
                app.startActivity(intent)
            } else {
                intent.setClass(app, LaunchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                MainApplication.app.startActivity(intent)
            }

        }
    }

    /**
     * 回傳`deepLink`字串需給`launchActivity`用途開啟指定fragment的目的
     */

    private fun buildDeepLink(payload: OSNotificationPayload): String? {

        // Stays null for a missing type or a type not handled below, which sends the caller to its
        // fallback path.
        var deepLink: String? = null

        // optString gives an empty string for a missing "type" key, and no case below matches
        // that.
        val pushType = payload.additionalData?.optString("type")

        pushType?.let {
            when (pushType) {
                "news" -> {
                    // optInt gives 0 when "newsId" is absent, so the link then ends with newsid=0.
                    val newsId = payload.additionalData.optInt("newsId")
                    deepLink = "examplenews://news/newsdetail?newsid=$newsId"

                    // 記錄新聞推播點擊數據："新聞推播_" + body + "_" + newsId
                    val body = payload.body
                    // The analytics label joins the notification body and the news id; for
                    // example, body "Hi" and id 42 give "新聞推播_Hi_42".
                    val eventLabel = "新聞推播_${body}_${newsId}"
                    MainApplication.app.logEvent(AnalyticsAction.PUSH, eventLabel)
                }
                "link" -> {
                    // The url and title values are percent-encoded so that their own '&' or '='
                    // characters cannot split the query.
                    deepLink = "examplenews://news/url?" +
                            "url=" + Uri.encode(payload.additionalData.optString("uri")) +
                            "&title=" + Uri.encode(payload.additionalData.optString("title"))
                }


                "hashtag" -> {
                    deepLink = "examplenews://news/hashtag?hashtag=" +
                            payload.additionalData.optString("to").replace("#", "")

                }
            }
        }
        return deepLink
    }
}
