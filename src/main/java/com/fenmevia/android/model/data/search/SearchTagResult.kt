package com.fenmevia.android.model.data.search

import nd.c_2

/**
 * Both fields are non-null, unlike SearchQuoteResult, which guards its fields with defaults.
 */
data class SearchTagResult(
    @c_2("objectType") val objectType: String,
    @c_2("tag") val tag: String)
