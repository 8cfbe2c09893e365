package com.fenmevia.android.model.data.bundle

import nd.c_2

class EventCampaign {
    @c_2("key")
    var key: String = ""

    /**
     * This is the only field without a default, so reading it unset throws.
     */
    @c_2("value")
    lateinit var value: String

    @c_2("hasCampaign")
    var hasCampaign: Boolean = false

    @c_2("campaignNumber")
    var campaignNumber: String = ""
}
