/*
 * Lists push notifications as news rows, adding each batch to the end of the list. When a row is
 * tapped, its notification is marked read under the Push tab. The tap then opens either an in-app
 * web page or a news article and logs an analytics event built from the title and the news id.
 */
package app.notification

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsAction
import app.data.cache.NotificationReadChecker
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.NewsActivity
import com.fenmevia.android.activity.WebActivity
import com.fenmevia.android.fragment.news.widget.NewsListVH
import com.fenmevia.android.model.data.notification.PushNotification

class PushNewsAdapter : RecyclerView.Adapter<NewsListVH>() {

    private val notifications = ArrayList<PushNotification>()

    /**
     * A null batch is ignored. Items are appended rather than replaced, so callers clear first to
     * start a new list.
     */
    fun addNotifications(list: ArrayList<PushNotification>?) {
        if (list != null) {
            notifications.addAll(list)
            notifyDataSetChanged()
        }

    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * Does not notify the RecyclerView; the redraw happens on the next addNotifications call with
     * a non-null list.
     */
    fun clear() {
        notifications.clear()
    }

    override fun onBindViewHolder(holder: NewsListVH, position: Int) {
        val notification = notifications[position]
        holder.bindData(notification)
        // The lambda captures this position's notification for the read mark, while the view
        // holder supplies obj for navigation.
        holder.setOnItemClickListener { view, obj ->
            onItemClick(notification, view, obj)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsListVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_news_list, parent, false)
        return NewsListVH(itemView)
    }

    companion object {

        /**
         * Marks the notification read before checking obj, so the read mark is recorded even if
         * nothing opens.
         */
        private fun onItemClick(notification: PushNotification, view: View, obj: Any?) {
            NotificationReadChecker.markAsRead(notification.id, NotificationTabAdapter.NotificationTab.Push)
            if (obj is PushNotification) {
                if (obj.isOpenInAppWeb()) {
                    val link = obj.link
                    // A web notification without a link opens nothing.
                    if (link != null) {
                        // Web opens log "_0" as the id part, e.g. title "A" gives "通知_A_0".
                        MainApplication.getApp().logEvent(AnalyticsAction.NAVIGATION_CLICK, "通知_" + obj.title + "_0")
                        // The view's context must be an Activity, or the cast throws
                        // ClassCastException.
                        WebActivity.start(view.context as Activity, link)
                    }
                } else {
                    // News opens log the news id, e.g. title "A" with id 12 gives "通知_A_12".
                    MainApplication.getApp().logEvent(AnalyticsAction.NAVIGATION_CLICK, "通知_" + obj.title + "_" + obj.newsId)
                    NewsActivity.startWithId(view.context as Activity,
                            obj.newsId, null, MainApplication.getString(R.string.lbl_common_fenmevia_news))
                }
            }
        }
    }
}
