/*
 * A section heading row with an optional title and icon; the secondary constructor builds a
 * section that is not wide.
 */
package app.news.detail

import android.graphics.drawable.Drawable
import com.fenmevia.android.model.type.NewsDetailItemType

class NewsSectionItem(title: String?, val isWide: Boolean, val icon: Drawable?) : NewsDetailItem(NewsDetailItemType.News_Section) {
    var title: String? = title
        private set

    constructor(title: String?, icon: Drawable?) : this(title, false, icon) {
        this.title = title
    }
}
