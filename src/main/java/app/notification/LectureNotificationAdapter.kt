/*
 * Shows lecture notifications in a RecyclerView and marks the row whose id equals the lecture id
 * held by NotificationLectureFragment as clicked. That id is cleared once the matching row is
 * bound, so the mark is passed to the view holder a single time.
 */
package app.notification

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.notification.fragment.NotificationLectureFragment
import com.fenmevia.android.R
import com.fenmevia.android.fragment.notification.widget.LectureNotificationVH
import com.fenmevia.android.model.data.notification.LectureNotificationList

class LectureNotificationAdapter : RecyclerView.Adapter<LectureNotificationVH>() {

    /**
     * Replaced wholesale by setItems; starts empty so getItemCount is 0 before any data arrives.
     */
    private var items: MutableList<LectureNotificationList> = arrayListOf()

    /**
     * The adapter keeps the caller's list object itself, then redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list : MutableList<LectureNotificationList>) {
        items.clear()
        items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LectureNotificationVH, position: Int) {
        val item = items[position]
        if (item is LectureNotificationList) {
            // A later bind of the same row compares against whatever id the fragment holds then,
            // not the one that matched here.
            val isClicked = item.id == NotificationLectureFragment.getLectureId()
            holder.bindData(item, isClicked)
            if (isClicked) {
                NotificationLectureFragment.clearLectureId()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every row uses the same lecture layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureNotificationVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widget_vh_notification_lecture, parent, false)
        return LectureNotificationVH(itemView)
    }
}
