/*
 * Immutable holder for one ad unit string, compared by value.
 */
package com.fenmevia.android.model.data.bundle.trade

data class TradeNativeAd(
    val adUnit: String
)
