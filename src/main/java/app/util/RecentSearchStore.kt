/*
 * Keeps up to three recent search keywords in preferences, newest first, stored under a key
 * together with the app's package name.
 */
package app.util

import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.common.constant.AppInfo

object RecentSearchStore {

    private const val USER_RECENT_SEARCH_KEYWORDS = "USER_RECENT_SEARCH_KEYWORDS"
    private const val MAX_RECENT_COUNT = 3

    /**
     * Re-adding moves a keyword to the front: [a, b, c] plus b gives [b, a, c], and plus d gives
     * [d, a, b].
     */
    fun addRecentKeyword(key: String) {
        val packageName = AppInfo.packageName
        val recentList = PreferenceStore.getInstance().getStringList(USER_RECENT_SEARCH_KEYWORDS, packageName, ArrayList<String>())

        // 如果關鍵字已存在，則移除它以便加到最前面
        if (recentList.contains(key)) {
            recentList.remove(key)
        }

        // 將新的關鍵字加到最前面
        recentList.add(0, key)

        // 如果數量超過最大數量，則移除多餘的
        val trimmedList = ArrayList(recentList.subList(0, MAX_RECENT_COUNT.coerceAtMost(recentList.size)))

        // 儲存更新後的列表
        PreferenceStore.getInstance().putStringList(USER_RECENT_SEARCH_KEYWORDS, packageName, trimmedList)
    }
}
