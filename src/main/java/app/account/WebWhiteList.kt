package app.account

import android.net.Uri

/**
 * Url white list for web pages
 */
object WebWhiteList {

    /**
     * Stays null until setWhiteList is called; while it is null, every url is rejected.
     */
    private var whiteList: ArrayList<String>? = null

    /**
     * check url against the white list
     * @param url current Url
     * @return whether the url belongs to the host (and path) of any white-listed url
     */
    fun isUrlWhiteListed(url: String): Boolean {
        var inList = false
        if (whiteList != null) {
            val uri = Uri.parse(url)
            for (whiteUrl in whiteList!!) {
                if (matchesWhiteUrl(uri, whiteUrl)) {
                    inList = true
                    break
                }
            }
        }
        return inList
    }

    private fun matchesWhiteUrl(uri: Uri, whiteUrl: String): Boolean {
        val white = Uri.parse(if (whiteUrl.contains("://")) whiteUrl else "https://$whiteUrl")
        val host = uri.host ?: return false
        // A leading "*." is dropped, so "*.a.com" admits a.com and any subdomain of it.
        val whiteHost = white.host?.trimStart('*', '.') ?: return false
        if (whiteHost.isEmpty()) return false
        // The leading dot keeps "xa.com" from matching "a.com".
        if (!host.equals(whiteHost, true) && !host.endsWith(".$whiteHost", true)) return false
        val whitePath = (white.path ?: "").trimEnd('/')
        // An entry without a path admits any path; otherwise this is a plain prefix test, so
        // "/news" also admits "/newsletter".
        return whitePath.isEmpty() || (uri.path ?: "").startsWith(whitePath)
    }

    /**
     * set web white list
     * @param whiteList list of url
     */
    fun setWhiteList(whiteList: ArrayList<String>?) {
        this.whiteList = whiteList
    }
}
