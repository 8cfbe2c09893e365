package app.quote.ext

import android.widget.TextView
import app.util.TextHelper
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R

fun changeColorRes(changePercent: Float): Int {
    return when {
        // Float.MIN_VALUE is the smallest positive float, so it must be checked before "> 0" or it
        // would show as a rise.
        changePercent == Float.MIN_VALUE -> AppUtils.getColor(R.color.sys_anue_even_grey)
        changePercent > 0 -> AppUtils.getColor(R.color.sys_anue_rise_red)
        changePercent < 0 -> AppUtils.getColor(R.color.sys_anue_fall_green)
        else -> AppUtils.getColor(R.color.sys_anue_even_grey)
    }
}

/**
 * Shows a return as a signed percentage in the colour of its sign; Float.MIN_VALUE (missing) shows
 * "-" in the even colour.
 */
fun TextView.setPercentColor(value: Float) {
    text = TextHelper.formatWithDefaults(value, true)
    setTextColor(changeColorRes(value))
}
