package app.config

import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager

/**
 * Built once with the holder.
 */
class MarketInfoManagers {
    val marketInfoManager = MarketInfoManager()
}
