package app.config

import com.fenmevia.android.network.manager.fenmevia.manager.ChatManager
import com.fenmevia.android.network.manager.fenmevia.manager.NewsManager
import com.fenmevia.android.network.manager.fenmevia.manager.NotificationManager
import com.fenmevia.android.network.manager.fenmevia.manager.QuoteManager
import com.fenmevia.android.network.manager.fenmevia.manager.SearchManager
import com.fenmevia.android.network.manager.fenmevia.manager.SubscriptionManager

/**
 * Each manager is built once with this holder, and every getter returns that same instance, so all
 * callers sharing one holder share its managers.
 */
class FenmeviaManagers {
    private val newsManager = NewsManager()

    private val quoteManager = QuoteManager()

    private val searchManager = SearchManager()

    private val chatManager = ChatManager()

    private val subscriptionManager = SubscriptionManager()

    private val notificationManager =  NotificationManager()

    fun getChatManager(): ChatManager {
        return chatManager
    }

    fun getNewsManager(): NewsManager {
        return newsManager
    }

    fun getNotificationManager(): NotificationManager {
        return notificationManager
    }

    fun getQuoteManager(): QuoteManager {
        return quoteManager
    }

    fun getSearchManager(): SearchManager {
        return searchManager
    }

    fun getSubscriptionManager(): SubscriptionManager {
        return subscriptionManager
    }

    // the name the profile refresh uses for it
    val freeTrialManager get() = subscriptionManager
}
