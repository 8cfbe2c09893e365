/*
 * Pairs a string resource id with a return value; displayString resolves the text on every read.
 */
package com.fenmevia.android.fragment.market.fragment.marketV20.model.data.quote

import androidx.annotation.StringRes

import com.fenmevia.android.MainApplication

class QuotePerformance(@StringRes private val stringRes: Int, val returns: Float) {
    val displayString: String
        get() = MainApplication.getString(stringRes)
}
