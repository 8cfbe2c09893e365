/*
 * Holds one MarketCategory in a reassignable property, unlike the read-only TypeHolder.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory

class TypeWrapper(var type: MarketCategory)
