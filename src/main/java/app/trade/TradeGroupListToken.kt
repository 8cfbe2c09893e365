/*
 * Type token for reading a List<TradeGroup> from a Firebase snapshot.
 */
package app.trade

import com.fenmevia.android.model.data.bundle.trade.TradeGroup
import com.google.firebase.database.GenericTypeIndicator

internal class TradeGroupListToken : GenericTypeIndicator<List<TradeGroup>>()
