/*
 * Wraps a single Int holder, and data-class equality compares just that value.
 */
package com.fenmevia.android.model.data.search

data class StockHeader(val holder:Int)
