/*
 * Carries the selected SearchQuoteType category and holds no other state.
 */
package com.fenmevia.android.model.data.search

import app.search.SearchQuoteType

data class SearchQuoteSeparator(val selectedCategory: SearchQuoteType)
