/*
 * Wraps one header text in its own data type.
 */
package com.fenmevia.android.model.data.myasset.transaction

data class TransactionHeader(val header: String)
