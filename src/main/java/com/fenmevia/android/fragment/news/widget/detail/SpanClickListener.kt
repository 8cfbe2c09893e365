/*
 * Receives a tapped span's url and its tag, which may be null.
 */
package com.fenmevia.android.fragment.news.widget.detail

interface SpanClickListener {
    fun onSpanClicked(spanUrl: String, tag: String?)
}
