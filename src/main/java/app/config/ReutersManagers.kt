package app.config

import com.fenmevia.android.network.manager.reuter.manager.ChartingManager
import com.fenmevia.android.network.manager.reuter.manager.ChartingManagerOld
import com.fenmevia.android.network.manager.reuter.manager.GaManager
import com.fenmevia.android.network.manager.reuter.manager.QuoteManager
import com.fenmevia.android.network.manager.reuter.manager.UniversalManager
import com.fenmevia.android.network.manager.reuter.manager.WarrantManager
import zalderix.ZaldeRixManager

/**
 * Every manager is built eagerly with the holder. The fields are var, but nothing here reassigns
 * them, so each getter keeps returning the first instance.
 */
class ReutersManagers {

    private var universalManager = UniversalManager()

    private var quoteManager = QuoteManager()

    private var chartingManager = ChartingManager()

    private var chartingManagerOld = ChartingManagerOld()

    private var warrantManager = WarrantManager()

    private var gaManager = GaManager()

    private var extraManager = ZaldeRixManager()

    fun getChartingManagerOld(): ChartingManagerOld {
        return chartingManagerOld
    }

    fun getGaManager(): GaManager {
        return gaManager
    }

    fun getQuoteManager(): QuoteManager {
        return quoteManager
    }

    fun getExtraManager(): ZaldeRixManager {
        return extraManager
    }

    fun getUniversalManager(): UniversalManager {
        return universalManager
    }

    fun getWarrantManager(): WarrantManager {
        return warrantManager
    }
}
