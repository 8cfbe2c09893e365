/*
 * Immutable holder for a single footer text, compared by value.
 */
package com.fenmevia.android.model.data.bundle.trade

data class TradeFooter(
    val footerText: String
)
