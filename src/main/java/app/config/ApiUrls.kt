/*
 * Each endpoint URL is resolved once, on first access to the object.
 */
package app.config

import com.fenmevia.android.network.util.EndpointUrl

object ApiUrls {
    val piwikUrl = EndpointUrl.PiwikUrl.resolveUrl()
    @JvmField
    val loginUrl = EndpointUrl.LoginUrl.resolveUrl()
}
