/*
 * Helpers for search highlights, percent text and watchlist titles: mark tags are either stripped
 * or turned into coloured HTML, and percent strings are mapped to rise, fall or even colours
 * through changeColorRes.
 */
package app.quote.ext

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.stripMarkTags(): String {
    return replace("<mark>", "").replace("</mark>", "")
}
fun String.parsePercentToColorRes(): Int {
    return try {
        changeColorRes(removePercent().toFloat())
    } catch (e: NumberFormatException) {
        changeColorRes(0.0f)
    }
}
/**
 * Only the single digits 1 to 9 become numerals; "10" gives 自選10.
 */
fun String.toWatchlistName(): String {
    return when(this) {
        "1" -> "一"
        "2" -> "二"
        "3" -> "三"
        "4" -> "四"
        "5" -> "五"
        "6" -> "六"
        "7" -> "七"
        "8" -> "八"
        "9" -> "九"
        else -> this
    }.let {
        "自選$it"
    }
}
fun String.removePercent(): String {
    return Regex("%").replace(this, "")
}
fun String.toHighlightedHtml(): Spanned {
    val replace = this.replace("<mark>", "<font color=#E03F19>").replace("</mark>", "</font>")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(replace, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(replace)
    }
}
