package app.trade

import com.fenmevia.android.model.data.bundle.trade.TradeGroup
import ec.e_2

/**
 * The subclass keeps List<TradeGroup> as its generic superclass's type argument.
 */
internal class TradeGroupListToken : e_2<List<TradeGroup>>()
