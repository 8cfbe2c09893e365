/*
 * Builds Realtime Database references for fixed paths under the default FirebaseDatabase instance.
 * Each getter creates a new reference on every call and keeps no state, so callers attach their
 * own listeners or reads.
 */
package app.account

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseReferences {

    fun getAppUpgradeReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/android/appUpgrade")

    /**
     * The event number is appended with no separator, so eventNo "3" gives bundle/event/event3.
     */
    fun getEventReference(eventNo: String): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/event/event$eventNo")

    fun getAutoRefreshReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/autoRefresh")

    fun getWhiteListReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/anueWebWhiteList")

    fun getCampaignsReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("campaign")

    /**
     * sub is appended under campaign, so sub "a" gives campaign/a.
     */
    fun getCampaignReference(sub: String): DatabaseReference = FirebaseDatabase.getInstance().getReference("campaign/$sub")

    fun getTradeReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/trade/")

    fun getEventInfoReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference("bundle/eventInfo")

    fun getInWebNotifyReference(identityId: String): DatabaseReference =
        FirebaseDatabase.getInstance().getReference("in-web-notify/$identityId/inWebTagNewsNotify")
}
