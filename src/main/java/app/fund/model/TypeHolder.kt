/*
 * Holds one MarketCategory in a read-only property, unlike the reassignable TypeWrapper.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory

class TypeHolder(val type: MarketCategory)
