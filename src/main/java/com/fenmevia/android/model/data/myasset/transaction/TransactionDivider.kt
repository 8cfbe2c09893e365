package com.fenmevia.android.model.data.myasset.transaction

/***
 * An empty placeholder class
 */
class TransactionDivider
