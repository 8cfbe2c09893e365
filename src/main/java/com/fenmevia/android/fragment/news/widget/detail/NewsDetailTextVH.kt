/*
 * A view holder that renders one HTML paragraph of an article. fillData strips span tags and sets
 * the text size from the item's state. It hands the mentioned products to both the base holder and
 * the HtmlTextView, then sets the HTML with this holder as the span click handler. It applies bold
 * or a shaded block from markup found in the item's key, and shows the mask only for expandable
 * items. Link taps come back through onSpanClicked to the base holder's onSpanClickedInternal.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.news.detail.TextItem
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.widget.textview.htmltextview.HtmlTextView
import com.fenmevia.android.model.type.NewsDetailItemType

class NewsDetailTextVH(
    parent: ViewGroup?, type: NewsDetailItemType?
) : NewsDetailBaseViewHolder<TextItem?>(parent!!, type!!) {

    private val textFontSize: Int = AppUtils.getPixelOffset(R.dimen.news_detail_default_text_size)

    private var textView: HtmlTextView? = null
    private var maskView: View? = null

    override fun findViews(v: View?) {
        textView = v!!.findViewById(R.id.news_text)
        maskView = v.findViewById(R.id.mask)
    }

    /**
     * Span taps in the HTML view arrive here because setHtml is given this holder.
     */
    override fun onSpanClicked(url: String, tag: String?) {
        onSpanClickedInternal(url, tag)
    }

    override fun fillData(data: TextItem?, position: Int) {
        val string = data?.text
        // Null or empty text returns early, so a recycled holder keeps its earlier content.
        if (string.isNullOrEmpty()) return
        // Removes opening and closing span tags but keeps their inner text, so <span
        // class="a">Hi</span> becomes Hi.
        val replaced = string.replace("</?span[^>]*>".toRegex(), "")

        try {
            if (data != null) {
                // A failure here is printed and skipped so that the text still renders.
                setMentionedProduct(data.mentionedProducts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (data != null) {
            // Example: a 48 px default with a size offset of 6 gives 54 px.
            val textSize = textFontSize + data.state.sizeOffset
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        if (data != null) {
            textView?.setMentionedProducts(data.mentionedProducts)
        }

        val txtKey = data?.key
        textView?.setHtml(replaced, null, this)

        // "strong" within 8 characters before the text bolds it; otherwise "warning" within 18
        // shades it. A match starting earlier than that makes substring throw, and the catch keeps
        // default styling, which a recycled holder gets back first.
        textView?.setTypeface(null, Typeface.NORMAL)
        textView?.background = null
        textView?.setPadding(0, 0, 0, 0)
        // indexOf finds the first occurrence. With the key <strong>Hi and the text Hi, from is 8
        // and the eight characters before it contain strong, so the text is bold.
        if (txtKey != null && txtKey.contains(replaced)) {
            try {
                val from = txtKey.indexOf(replaced)
                if (txtKey.substring(from - 8, from).contains("strong")) {
                    textView?.setTypeface(null, Typeface.BOLD)
                } else if (txtKey.substring(from - 18, from).contains("warning")) {
                    textView?.setBackgroundResource(R.color.normal_grey_f5)
                    textView?.setPadding(24, 24, 24, 32)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (data != null) {
            // The mask is shown only for expandable items.
            maskView?.visibility = if (data.isExpandable) View.VISIBLE else View.GONE
        }
    }
}
