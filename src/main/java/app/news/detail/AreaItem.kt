/*
 * Holds a block of article text and its mentioned-product map as one news detail row. The text is
 * either passed in directly or built by joining a list of content entries.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.detail.ContentJson
import com.fenmevia.android.model.type.NewsDetailItemType

class AreaItem : NewsDetailItem {
    var content: String
        private set
    var mentionedProducts: HashMap<String, String>
        private set

    constructor(content: String, mentionedProducts: HashMap<String, String>) : super(NewsDetailItemType.News_Area) {
        this.content = content
        this.mentionedProducts = mentionedProducts
    }

    /**
     * Entries whose content is null or empty are skipped. For example, ["a", "", "b"] gives
     * "a\n\nb". A null or all-empty list gives an empty string.
     */
    constructor(list: List<ContentJson>?, mentionedProducts: HashMap<String, String>) : super(NewsDetailItemType.News_Area) {
        this.mentionedProducts = mentionedProducts
        val builder = StringBuilder()
        if (list != null) {
            // non-empty entries are joined with a blank line between them
            var skipFirst = false
            for (json in list) {
                if (json.content?.isEmpty() == false) {
                    if (skipFirst) {
                        builder.append("\n\n")
                    } else {
                        skipFirst = true
                    }
                    builder.append(json.content)
                }
            }
        }
        content = builder.toString()
    }
}
