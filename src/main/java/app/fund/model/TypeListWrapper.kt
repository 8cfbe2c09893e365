/*
 * Holds a reassignable MarketCategory list, structurally the same as TypeListHolder.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory

class TypeListWrapper(var types: List<MarketCategory>)
