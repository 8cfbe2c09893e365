/*
 * Maps the integer action codes sent by the server to transaction kinds, each with the string,
 * text colour and background drawable resources used to show it. Callers decode a raw code with
 * getActionByServerValue and read displayString, which looks up the string through MainApplication
 * on each access.
 */
package com.fenmevia.android.model.data.myasset

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

enum class TransactionAction(
    val serverValue: Int,
    @StringRes val displayStringRes: Int,
    @ColorRes val textColorRes: Int,
    @DrawableRes val backgroundRes: Int
) {
    BUY(
        1, R.string.transaction_history_action_buy, R.color.transaction_action,
        R.drawable.bg_transaction_action_buy
    ),
    SELL(
        0, R.string.transaction_history_action_sell, R.color.transaction_action,
        R.drawable.bg_transaction_action_sell
    ),
    INTEREST(
        2, R.string.transaction_history_action_interest, R.color.sys_anue_blue,
        R.drawable.bg_transaction_action_interest
    ),
    ALLOTMENT(
        3, R.string.transaction_history_action_allotment, R.color.sys_anue_orange,
        R.drawable.bg_transaction_action_allotment
    ),
    UNKNOWN(
        -1, -1, -1, -1
    );

    val displayString: String get() = MainApplication.getString(displayStringRes)

    companion object {
        fun getActionByServerValue(serverValue: Int): TransactionAction {
            // This is a linear scan of values(). For example, 2 yields INTEREST, while 7 or any
            // other unmatched code yields UNKNOWN.
            return TransactionAction.values().firstOrNull { serverValue == it.serverValue }
                ?: UNKNOWN
        }
    }
}
