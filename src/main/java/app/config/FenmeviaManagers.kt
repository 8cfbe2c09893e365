/*
 * Creates one instance of each manager when the holder is built and exposes them as read-only
 * properties, so every caller of a holder shares the same managers.
 */
package app.config

import com.fenmevia.android.network.manager.fenmevia.manager.ChatManager
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.fenmevia.android.network.manager.fenmevia.manager.NotificationManager
import com.fenmevia.android.network.manager.fenmevia.manager.QuoteManager
import com.fenmevia.android.network.manager.fenmevia.manager.SearchManager
import com.fenmevia.android.network.manager.fenmevia.manager.SubscriptionManager

class FenmeviaManagers {
    val newsManager = NewsManager()

    val quoteManager = QuoteManager()

    val searchManager = SearchManager()

    val chatManager = ChatManager()

    val subscriptionManager = SubscriptionManager()

    val notificationManager =  NotificationManager()

    // the name the profile refresh uses for it
    val freeTrialManager get() = subscriptionManager

    // the names the notification lists and the news screens use
    val manager get() = notificationManager

    /**
     * Like freeTrialManager and manager, this getter returns the existing instance on every read
     * and never builds a new manager.
     */
    val news get() = newsManager
}
