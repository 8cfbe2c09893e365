package app.config

import com.fenmevia.android.network.manager.reuter.manager.ChartingManager
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.GaManager
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import com.fenmevia.android.network.manager.reuter.manager.UniversalManager
import com.fenmevia.android.network.manager.reuter.manager.WarrantManager
import zalderix.ZaldeRixManager

/**
 * Every manager is built eagerly with the holder; callers read them as properties (Kotlin) or getters (Java).
 */
class ReutersManagers {

    val universalManager = UniversalManager()

    val quoteManager = QuoteManager()

    val chartingManager = ChartingManager()

    val chartingManagerOld = ChartingManagerOld()

    val warrantManager = WarrantManager()

    val gaManager = GaManager()

    val zaldeRixManager = ZaldeRixManager()

    // other names callers read: the chart subscribers' bus, the market quote repository
    val chartManager get() = chartingManager

    val quoteRepository get() = zaldeRixManager
}
