/*
 * Shows system notifications in a RecyclerView, adding each non-null batch to the end and binding
 * every row to a SystemNotificationListVH with no click handling.
 */
package app.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.R
import com.fenmevia.android.fragment.notification.widget.SystemNotificationListVH
import com.fenmevia.android.model.data.notification.SystemNotification
import java.util.ArrayList

class SystemNotificationAdapter : RecyclerView.Adapter<SystemNotificationListVH>() {

    private val notifications = ArrayList<SystemNotification>()

    /**
     * A null batch is ignored; otherwise items are appended and all rows are redrawn.
     */
    fun addNotifications(list: List<SystemNotification>?) {
        if (list != null) {
            notifications.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the list without notifying the RecyclerView; the next non-null addNotifications
     * redraws.
     */
    fun clear() {
        notifications.clear()
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: SystemNotificationListVH, position: Int) {
        val notification = notifications[position]
        holder.bindData(notification)
    }

    /**
     * Every row uses the same layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SystemNotificationListVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_system_notification_list, parent, false)
        return SystemNotificationListVH(itemView)
    }
}
