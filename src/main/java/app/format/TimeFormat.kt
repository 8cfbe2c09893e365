/*
 * Formats a duration in seconds as minutes and zero-padded seconds; for example, 125 gives 2 and
 * 5, so the result is "2:05".
 */
package app.format

import android.annotation.SuppressLint

object TimeFormat {
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun formatDuration(duration: Float): String {
        val min = duration / 60
        val sec = duration % 60
        return String.format("%d:%02d", min.toInt(), sec.toInt())
    }
}
