/*
 * Groups the transaction histories that Gson deserializes under one date string.
 */
package com.fenmevia.android.model.data.myasset.transaction

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class FullTransactionData(
    @SerializedName("date") var date: String,
    @SerializedName("histories") var histories: ArrayList<TransactionData>
)
