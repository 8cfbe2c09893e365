/*
 * Base holder for search result rows whose bindData does nothing. A null view throws at
 * construction.
 */
package com.fenmevia.android.fragment.search.widget.all

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseSearchResultVH(view: View?): RecyclerView.ViewHolder(view!!) {

    open fun bindData(item: Any?) {
    }
}
