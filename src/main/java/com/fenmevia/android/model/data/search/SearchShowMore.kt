/*
 * Carries only a key string, and equality and hashing follow that key.
 */
package com.fenmevia.android.model.data.search

data class SearchShowMore(val key: String)
