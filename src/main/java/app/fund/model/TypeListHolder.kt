/*
 * Holds a reassignable list of MarketCategory values, the same shape as TypeListWrapper.
 */
package app.fund.model

import com.fenmevia.android.common.constant.MarketCategory

class TypeListHolder(var types: List<MarketCategory>)
