/*
 * Lists the paid-news list filters, each pairing a server string with a label looked up from a
 * string resource on every read.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

enum class PaidNewsFilter(private val serverString: String, @StringRes private val displayStringRes: Int) {
    Latest("latest", R.string.paid_news_filter_type_latest),
    Hot("hot", R.string.paid_news_filter_type_hot);

    val displayName: String
        get() = MainApplication.getString(displayStringRes)
}
