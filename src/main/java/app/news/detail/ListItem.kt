/*
 * Holds one list entry of an article as a news detail row: its tag, text, mentioned-product map
 * and index. The text is either passed in or built from content entries.
 */
package app.news.detail

import com.fenmevia.android.model.data.news.detail.ContentJson
import com.fenmevia.android.model.type.NewsDetailItemType

class ListItem : NewsDetailItem {
    var tag: String
        private set
    var content: String? = null
        private set
    var mentionedProducts: HashMap<String, String>
        private set
    var index: Int
        private set

    constructor(tag: String, content: String?, mentionedProducts: HashMap<String, String>, index: Int) : super(NewsDetailItemType.News_List) {
        this.tag = tag
        this.content = content
        this.mentionedProducts = mentionedProducts
        this.index = index
    }

    /**
     * Non-empty entries are joined with a single newline. For example, ["a", null, "b"] gives
     * "a\nb". If the list is null or has no non-empty entry, content stays null rather than empty.
     */
    constructor(tag: String, list: List<ContentJson>?, mentionedProducts: HashMap<String, String>, index: Int) : super(NewsDetailItemType.News_List) {
        this.tag = tag
        this.mentionedProducts = mentionedProducts
        this.index = index
        var content: String? = null
        if (list != null) {
            for (json in list) {
                if (json.content?.isEmpty() == false) {
                    if (content == null || content.isEmpty()) {
                        content = json.content
                    } else {
                        content = String.format("%s\n%s", content, json.content)
                    }
                }
            }
        }
        this.content = content
    }

    companion object {
        /**
         * Shared by every instance; it is readable anywhere but can be set only inside this class.
         */
        var separator: String = " ● "
            private set
    }

}
