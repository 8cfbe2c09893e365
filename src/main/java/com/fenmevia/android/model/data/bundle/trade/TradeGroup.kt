package com.fenmevia.android.model.data.bundle.trade

import java.util.ArrayList

import nd.c_2

class TradeGroup {
    @c_2("key")
    var key: String? = null
    @c_2("displayName")
    var displayName: String? = ""
    /**
     * Starts empty and is non-null, so callers can iterate without checking for null.
     */
    @c_2("list")
    var list: ArrayList<TradeItem> = arrayListOf()
}
