package com.fenmevia.android.model.data.usStock

import nd.c_2

/**
 * Every field starts as a non-null string, so a missing value never yields null.
 */
class UsStockAd {
    @c_2("id")
    var id: String = ""

    @c_2("content")
    var content: String = ""

    @c_2("url")
    var url: String = ""
}
