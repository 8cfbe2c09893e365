/*
 * Holds an optional MarketCategory that stays null until something assigns it.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory

class TypeState {
    var type: MarketCategory? = null
}
