/*
 * Returns the first double-quoted href value in the given HTML, or null when none appears.
 */
package app.util

import java.util.regex.Pattern

object HrefParser {

    @JvmStatic
    fun extractHref(html: String): String? {
        val pattern = "href=\"(.*?)\""
        val p = Pattern.compile(pattern)
        val m = p.matcher(html)
        return if (m.find()) m.group(1) else null
    }
}
