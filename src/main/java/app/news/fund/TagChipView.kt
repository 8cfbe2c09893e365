package app.news.fund

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A news tag chip: the tag's text and, when it has a status, an icon after it. The chip's key is
 * its place in the list it came from (-1 for "all").
 */
class TagChipView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val text = AppCompatTextView(context!!)
    private val status = AppCompatImageView(context!!)
    private var key = 0
    private var keyword = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        text.isDuplicateParentStateEnabled = true
        addView(text)
        addView(status)
        status.visibility = GONE
    }

    fun setHasStatus(hasStatus: Boolean) {
        status.visibility = if (hasStatus) VISIBLE else GONE
    }

    fun setStatusImageResource(resId: Int) {
        status.setImageResource(resId)
    }

    fun bind(key: Int, keyword: String, selected: Boolean) {
        this.key = key
        this.keyword = keyword
        text.text = keyword
        isSelected = selected
    }

    fun bindTag(key: Int, keyword: String, selected: Boolean) {
        bind(key, keyword, selected)
    }

    fun getKey(): Int = key

    fun getKeyword(): String = keyword
}
