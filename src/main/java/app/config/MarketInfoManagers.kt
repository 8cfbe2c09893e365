package app.config

import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager

/**
 * Built once with the holder; the getter always returns it.
 */
class MarketInfoManagers {
    private var marketInfoManager = MarketInfoManager()

    fun getMarketInfoManager(): MarketInfoManager {
        return marketInfoManager
    }
}
