/*
 * Gson-mapped group of trade items with a key and display name; the item list starts out empty.
 */
package com.fenmevia.android.model.data.bundle.trade

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class TradeGroup {
    @SerializedName("key")
    var key: String? = null
    @SerializedName("displayName")
    var displayName: String? = ""
    @SerializedName("list")
    var list: ArrayList<TradeItem> = arrayListOf()
}
