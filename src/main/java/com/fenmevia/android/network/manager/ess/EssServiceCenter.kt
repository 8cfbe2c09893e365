package com.fenmevia.android.network.manager.ess

import com.fenmevia.android.network.manager.ess.manager.SearchManager

/**
 * Ess Service Center
 *
 * 統一管理 ess API 相關的 Service Manager
 */
class EssServiceCenter {

    // Search
    val searchManager = SearchManager()

}
