package com.fenmevia.android.model.data

import com.fenmevia.android.model.data.user.SubscriptionInfo

import com.google.gson.annotations.SerializedName

class NewUserData {

    /**
     * Setters are private; other code can read user and fenmeviaSubscription, both possibly null, but
     * not assign them.
     */
    @SerializedName("user")
    var user: UserData? = null
        private set

    @SerializedName("fenmevia")
    var fenmeviaSubscription: SubscriptionInfo? = null
        private set
}
