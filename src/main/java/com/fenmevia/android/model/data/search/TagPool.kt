/*
 * Wraps a list of RecommendTag, and equality compares the list contents.
 */
package com.fenmevia.android.model.data.search

import com.fenmevia.android.model.data.tag.RecommendTag

data class TagPool(val tags: List<RecommendTag>)
