/*
 * Holds one transaction record deserialized by Gson, with null-tolerant accessors for action and
 * total and display helpers for its time and regular-plan status.
 */
package com.fenmevia.android.model.data.myasset.transaction

import android.text.TextUtils

import java.util.Calendar

import com.google.gson.annotations.SerializedName

import app.util.DateTimeUtil

data class TransactionData(
    @SerializedName("fundName") var fundName: String,
    @SerializedName("timestamp") var timestamp: Long?,
    @SerializedName("action") var action: Int?,
    @SerializedName("total") var total: Long? = null,
    @SerializedName("fundStatus") var fundStatus: String? = null
) {
    /**
     * A missing action becomes 0, which is the server value TransactionAction gives to SELL.
     */
    fun actionOrZero() = action ?: 0

    fun totalOrMinusOne() = total ?: -1L

    val timestampDisplayString: String
        get() = timestamp?.let {
            // timestamp is in seconds
            val timeInMillis = it * 1000L
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            DateTimeUtil.formatDateTime(calendar.time)
        } ?: "-"

    /**
     * True only when fundStatus is exactly "Regular"; null or empty gives false.
     */
    val isSip get() = !TextUtils.isEmpty(fundStatus) && "Regular" == fundStatus
}
