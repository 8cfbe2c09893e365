/*
 * Immutable holder for a single header text, compared by value.
 */
package com.fenmevia.android.model.data.bundle.trade

data class TradeHeader(
    val headerText: String
)
