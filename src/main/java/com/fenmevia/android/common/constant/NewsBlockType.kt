/*
 * Maps HTML-like block tag names to the news detail item type that renders them. parse turns a tag
 * string into a value and falls back to unknown rather than failing.
 */
package com.fenmevia.android.common.constant

import com.fenmevia.android.model.type.NewsDetailItemType

enum class NewsBlockType(private val type: NewsDetailItemType) {
    p(NewsDetailItemType.News_Text),
    div(NewsDetailItemType.News_Text),
    youtube(NewsDetailItemType.News_Video),
    ol(NewsDetailItemType.News_List),
    ul(NewsDetailItemType.News_List),
    il(NewsDetailItemType.News_List),
    pre(NewsDetailItemType.News_Text),
    blockquote(NewsDetailItemType.News_Area),
    table(NewsDetailItemType.News_Table),
    figure(NewsDetailItemType.News_Image),
    text(NewsDetailItemType.News_Text),
    hr(NewsDetailItemType.News_HR),
    unknown(NewsDetailItemType.Unknown)

    ;

    companion object {
        @JvmStatic
        fun parse(name: String?): NewsBlockType {
            // Null or empty names skip the lookup.
            if (name.isNullOrEmpty()) {
                return unknown
            }
            return try {
                // Lowercases so "P" finds p, and sends the tag "li" to the constant il.
                val tag = name.lowercase()
                valueOf(if (tag == "li") il.name else tag)
            } catch (e: Exception) {
                e.printStackTrace()
                unknown
            }
        }
    }
}
