/*
 * Wraps a vendor ID and reports whether it is non-empty.
 */
package com.fenmevia.android.model.data.fund.target

import android.text.TextUtils

class FundHeader(val vendorId: String) {

    fun hasVendorId(): Boolean {
        return !TextUtils.isEmpty(vendorId)
    }
}
