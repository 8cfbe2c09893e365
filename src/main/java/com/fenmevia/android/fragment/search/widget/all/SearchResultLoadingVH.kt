/*
 * Placeholder row for the loading state; binding leaves its layout untouched.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.view.View

class SearchResultLoadingVH(itemView: View) : BaseSearchResultVH(itemView) {

    override fun bindData(item: Any?) {
    }
}
