/*
 * Gson-mapped record pairing a key with a value, plus a campaign flag and its campaign number.
 */
package com.fenmevia.android.model.data.bundle

import com.google.gson.annotations.SerializedName

class EventCampaign {
    @SerializedName("key")
    var key: String = ""

    /**
     * Reading this before Gson or code assigns it throws UninitializedPropertyAccessException.
     */
    @SerializedName("value")
    lateinit var value: String

    @SerializedName("hasCampaign")
    var hasCampaign: Boolean = false

    @SerializedName("campaignNumber")
    var campaignNumber: String = ""
}
