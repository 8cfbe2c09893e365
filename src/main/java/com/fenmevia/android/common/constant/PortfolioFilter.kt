/*
 * Lists the portfolio filter choices. Each is tied to the SecurityType it selects and to a label
 * read from a string resource on every access.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

enum class PortfolioFilter(val productType: SecurityType, @StringRes private val displayStringRes: Int) {
    ALL(SecurityType.ALL, R.string.portfolio_filter_all),
    TW_STOCK(SecurityType.STOCK, R.string.portfolio_filter_tw_stock),
    FUND(SecurityType.FUND, R.string.portfolio_filter_fund),
    US_STOCK(SecurityType.GLOBAL_STOCK, R.string.portfolio_filter_us_stock);

    val displayName: String
        get() = MainApplication.getString(displayStringRes)
}
