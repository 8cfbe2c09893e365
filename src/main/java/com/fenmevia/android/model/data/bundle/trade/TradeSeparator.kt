/*
 * Immutable holder for a separator's header text, compared by value.
 */
package com.fenmevia.android.model.data.bundle.trade

data class TradeSeparator(
    val separatorHeaderText: String
)
