package app.quote.ext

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
