/*
 * Paired start and end callbacks that carry a tracking category, action and label plus the
 * SecurityType involved.
 */
package app.listener

import com.fenmevia.android.common.constant.SecurityType

interface TrackingListener {
    fun onTrackStart(category: String, action: String, label: String, securityType: SecurityType)
    fun onTrackEnd(category: String, action: String, label: String, securityType: SecurityType)
}
