package app.data.cache

import app.notification.NotificationTabAdapter.NotificationTab

/**
 * The notifications the reader has opened in this run, per notification tab, so that lists can show their titles as read.
 */
object NotificationReadChecker {

    private val readIds = HashMap<NotificationTab, HashSet<Int>>()

    @JvmStatic
    fun markAsRead(id: Int, tab: NotificationTab) {
        readIds.getOrPut(tab) { HashSet() }.add(id)
    }

    @JvmStatic
    fun isRead(id: Int, tab: NotificationTab): Boolean = readIds[tab]?.contains(id) == true
}
