/*
 * Marks a news item as Free, Paid or LimitFree. isFree is true only for Free, not for LimitFree.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.R

enum class PaidNewsType(@StringRes private val displayStringRes: Int) {
    Free(R.string.paid_news_type_free),
    Paid(R.string.paid_news_type_paid),
    LimitFree(R.string.paid_news_type_limit_free);

    val isFree: Boolean
        get() = this == Free

    companion object {
        /**
         * Matches by ordinal: 0 gives Free, 1 Paid and 2 LimitFree. Any other value, negative ones
         * included, falls back to Free.
         */
        fun fromOrdinal(ordinal: Int): PaidNewsType {
            for (newsType in PaidNewsType.values()) {
                if (ordinal == newsType.ordinal) {
                    return newsType
                }
            }
            return Free
        }
    }
}
