/*
 * Converts dp to pixels by screen density; 8 dp at 480 dpi gives 24.
 */
package app.quote.ext

import resources.StringResources

fun Int.dpToPx(): Float {
    val metrics = StringResources.getContext().resources.displayMetrics
    return this * (metrics.densityDpi / 160f)
}
