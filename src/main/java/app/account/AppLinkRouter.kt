package app.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LandingActivity
import com.fenmevia.android.activity.NewsActivity
import home.MainTab
import app.news.NewsTabsAdapter
import analytics.AnalyticsAction

/**
 * Class provide methods to processing incoming app link in this application.
 */
class AppLinkRouter private constructor() {

    /**
     * Method to process given (app link)[appLinkUri] and starts corresponding [Activity]
     * to current [context].
     */
    fun routeAppLink(context: Context, appLinkUri: Uri) {
        val intents = mutableListOf<Intent>()

        // LandingActivity is always placed at the bottom of the started activities.
        val parentActivity = Intent(context, LandingActivity::class.java)
        // NEW_TASK lets startActivities run from a non-Activity context; CLEAR_TOP reuses an
        // existing LandingActivity as the root.
        parentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Index 0 is the root of the back stack that startActivities builds.
        intents.add(0, parentActivity)

        val path = appLinkUri.path
        if (path != null && path.isNotEmpty()) {
            val paths = appLinkUri.pathSegments
            val count = paths.size

            if (path.startsWith("/news/id")) {
                // We are having a newsDetail !
                // Noted: the last path segment is the id of the news to open.
                val newsId = paths[count - 1]
                try {
                    val newsDetailIntent = Intent(context, NewsActivity::class.java)
                    // A non-numeric id throws here, so only LandingActivity opens and no
                    // APP_LINK_CLICK is logged.
                    newsDetailIntent.putExtra("extra.key.news.id", Integer.parseInt(newsId))
                    newsDetailIntent.putExtra("extra.key.news.title", MainApplication.getString(R.string.lbl_common_fenmevia_news))
                    intents.add(newsDetailIntent)

                    // log successful app link open event
                    MainApplication.app.logEvent(AnalyticsAction.APP_LINK_CLICK, newsId)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            } else if (path == "/mobile/index_app.htm") {
                // We are having a newsPaidContent landing
                parentActivity.putExtra("extra.target.tab.fragment.position", MainTab.NEWS.position)
                // The tab position is the enum ordinal, so reordering TabType changes which tab
                // opens.
                parentActivity.putExtra("extra.target.news.fragment.position", NewsTabsAdapter.TabType.PaidContent.ordinal)
            }
        }
        if (intents.isNotEmpty()) {
            // start all prepared activities as one back stack
            context.startActivities(intents.toTypedArray())
        }
    }

    companion object {
        private val TAG = AppLinkRouter::class.java.simpleName

        /**
         * Kotlin's lazy is synchronized by default, so only one instance is ever created.
         */
        internal val instanceLazy = lazy { AppLinkRouter() }

        val instance: AppLinkRouter
            get() = instanceLazy.value
    }
}
