/*
 * Lists fund vendors, each pairing a numeric id, a vendor key, a name resource and two web
 * addresses; fromId turns a stored id back into a vendor.
 */
package com.fenmevia.android.common.constant

import androidx.annotation.StringRes
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import app.widget.RowLayoutParams

enum class FundVendor(id: Int, vendorId: String, @StringRes private val displayStringRes: Int, url: String, interceptorUrl: String) {
    AnueFund(1000, "FUND_YES", R.string.agency_anue_fund, "https://www.fund-vendor.example/FundOldDriverSignIn", "https://invest.news-portal.example/campaigns/drivers/registration")
    ;

    val id: Int = id
    val vendorId: String = vendorId
    /**
     * Looked up through MainApplication on each read rather than stored.
     */
    val displayName: String
        get() = MainApplication.getString(displayStringRes)
    val url: String = url
    val interceptorUrl: String = interceptorUrl

    /**
     * Builds the row item from the id and the raw string resource, not from the resolved name.
     */
    fun toIdTitleItem(): RowLayoutParams {
        return RowLayoutParams(id, displayStringRes)
    }

    companion object {
        /**
         * Returns the first vendor with that id; any unmatched id, such as 0, falls back to
         * AnueFund, so the result is never null.
         */
        fun fromId(id: Int): FundVendor {
            for (vendor in values()) {
                if (vendor.id == id) {
                    return vendor
                }
            }
            return AnueFund
        }
    }
}
