/*
 * Renders HTML into the text view and swaps every plain link span for a LinkSpan. Each LinkSpan
 * carries the link's address, its visible text and the click listener, and link clicks are then
 * enabled. The mentioned products are only stored here.
 */
package com.fenmevia.android.common.widget.textview.htmltextview

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.fenmevia.android.fragment.news.widget.detail.LinkSpan
import com.fenmevia.android.fragment.news.widget.detail.SpanClickListener

/**
 * Shows article HTML. Each link becomes a LinkSpan that hands its address and text to the listener.
 */
class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** The products the article mentions (code to symbol), kept for the holder that reads links. */
    private var mentionedProducts: HashMap<String, String>? = null

    fun setMentionedProducts(products: HashMap<String, String>?) {
        mentionedProducts = products
    }

    fun setHtml(html: String) {
        setHtml(html, null, null)
    }

    fun setHtml(html: String, imageGetter: Html.ImageGetter?, listener: SpanClickListener?) {
        // Legacy mode parses the HTML, and images go through imageGetter when one is given. The
        // result is copied into a mutable builder so its spans can be replaced.
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            // The visible text is read from the old span's range, so the listener gets the tapped
            // words along with the address.
            text.setSpan(LinkSpan(span.url, text.substring(start, end), listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(text)
        // Without this movement method the spans would receive no taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setHtmlText(html: String, imageGetter: Html.ImageGetter?, listener: SpanClickListener?) {
        setHtml(html, imageGetter, listener)
    }
}
