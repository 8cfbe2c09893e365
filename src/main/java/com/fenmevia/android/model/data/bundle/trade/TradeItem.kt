package com.fenmevia.android.model.data.bundle.trade

import nd.c_2

data class TradeItem(
    @c_2("androidUrlWithId")
    var androidUrlWithId: String? = null,
    @c_2("iconUrl")
    var iconUrl: String? = null,
    @c_2("iosUrlWithId")
    var iosUrlWithId: String? = null,
    @c_2("name")
    var name: String? = null,
    @c_2("message")
    var message: String? = null,
    @c_2("url")
    var url: String? = null,
    var type: String? = null
)
