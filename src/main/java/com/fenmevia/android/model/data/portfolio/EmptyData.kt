/*
 * Empty-state message: a string resource id, resolved through MainApplication each time
 * displayString is read.
 */
package com.fenmevia.android.model.data.portfolio

import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

/**
 * @property stringRes     資料為空時要顯示的字串的 res id
 */
class EmptyData(val stringRes: Int = R.string.portfolio_filter_hint_no_data) {
    val displayString: String
        get() = MainApplication.getString(stringRes)
}
