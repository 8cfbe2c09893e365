package com.fenmevia.android.model.data

import com.fenmevia.android.model.data.user.SubscriptionInfo

import nd.c

class NewUserData {

    /**
     * Setters are private; other code can read user and fenmeviaSubscription, both possibly null, but
     * not assign them.
     */
    @c("user")
    var user: UserData? = null
        private set

    @c("fenmevia")
    var fenmeviaSubscription: SubscriptionInfo? = null
        private set
}
