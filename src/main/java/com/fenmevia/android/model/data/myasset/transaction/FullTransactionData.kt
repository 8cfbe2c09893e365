package com.fenmevia.android.model.data.myasset.transaction

import java.util.ArrayList

import nd.c_2

/**
 * Groups the histories listed under one date string.
 */
data class FullTransactionData(
    @c_2("date") var date: String,
    @c_2("histories") var histories: ArrayList<TransactionData>
)
