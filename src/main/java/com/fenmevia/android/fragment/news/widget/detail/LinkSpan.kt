/*
 * A ClickableSpan that paints text in a set color, with optional fake bold, and can pass taps on
 * to a SpanClickListener. Only the url constructor makes the span clickable, so spans built any
 * other way are styled text that ignore taps. The url and tag given at construction are what the
 * listener receives.
 */
package com.fenmevia.android.fragment.news.widget.detail

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R

class LinkSpan : ClickableSpan {
    private val clickable: Boolean
    private val underline: Boolean
    private val bold: Boolean
    private val color: Int

    private var url: String? = null
    private var tag: String? = null
    private var listener: SpanClickListener? = null

    /**
     * Default span: not clickable, link color, no bold and no underline.
     */
    constructor() : this(false, AppUtils.getColor(R.color.link_text_color), false, false)

    private constructor(clickable: Boolean, color: Int, bold: Boolean, underline: Boolean) {
        this.clickable = clickable
        this.color = color
        this.bold = bold
        this.underline = underline
    }

    constructor(url: String?, tag: String?, listener: SpanClickListener?) : this(
        true, AppUtils.getColor(R.color.link_text_color), false, false
    ) {
        this.url = url
        this.tag = tag
        this.listener = listener
    }

    /**
     * The color argument is a color resource id, resolved through AppUtils.getColor.
     */
    constructor(color: Int, bold: Boolean) : this(
        false, AppUtils.getColor(color), bold, false
    )

    /**
     * A tap reaches the listener only if the span is clickable and both the listener and the url
     * are non-null; tag may be null.
     */
    override fun onClick(widget: View) {
        if (clickable) {
            listener?.let {
                url?.let { url ->
                    it.onSpanClicked(url, tag)
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Runs first, then this span's color, underline and bold replace what it set. Every
        // constructor passes false for underline, so the default link underline is always cleared.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = underline
        ds.isFakeBoldText = bold
    }
}
