/*
 * Mutable holder pairing a type string with a title string.
 */
package com.fenmevia.android.model.data.usStock

class UsStockHeader(var mUsType: String, var mUsTitle: String)
