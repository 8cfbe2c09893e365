/*
 * Small shared helpers for null-aware string and list comparison, and for copying text to the
 * system clipboard with a confirmation toast.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R

object CommonUtils {

    @JvmStatic
    fun equalsIgnoreCaseNullable(str1: String?, str2: String?): Boolean {
        // Two nulls count as equal, and a single null never equals a string, because equals
        // returns false for a null argument.
        return str1?.equals(str2, ignoreCase = true) ?: (str2 == null)
    }

    @JvmStatic
    fun haveSameElements(list1: ArrayList<String>?, list2: ArrayList<String>?): Boolean {
        if (list1 == null || list2 == null) {
            if (list1 == null && list2 == null) {
                return true
            }
            return false
        }
        // Needs the same size plus every list1 item found in list2. Repeats aren't counted, so [a,
        // a, b] matches [a, b, b].
        if (list1.size != list2.size) return false
        for (item in list1) {
            if (list2.contains(item)) continue
            return false
        }
        return true
    }

    @JvmStatic
    fun copyToClipboard(string: String?) {
        // 取得系統的剪貼簿
        val clipboard = MainApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 將 String 存入剪貼簿
        val mClipData = ClipData.newPlainText("Copy", string)
        // Replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(mClipData)
        // 顯示剪貼簿已複製 Toast
        Toast.makeText(MainApplication.getApp(), MainApplication.getString(R.string.copy_successfully), Toast.LENGTH_SHORT).show()
    }
}
