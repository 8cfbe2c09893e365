/*
 * An article row of type News_Warrant. Because the warrant list's setter is private, code outside
 * the class can replace the list only through updateWarrants.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.detail.Warrant
import com.fenmevia.android.model.type.NewsDetailItemType

class WarrantItem(warrants: List<Warrant>) : NewsDetailItem(NewsDetailItemType.News_Warrant) {
    var warrants: List<Warrant> = warrants
        private set

    fun updateWarrants(warrants: List<Warrant>) {
        this.warrants = warrants
    }
}
