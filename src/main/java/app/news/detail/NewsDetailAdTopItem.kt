/*
 * Inherits type News_Ad_UnderCover unchanged, so the adapter builds the same holder as for its
 * parent.
 */
package app.news.detail

class NewsDetailAdTopItem : NewsDetailAdUnderCoverItem()
