/*
 * Generic base holder for EvveZaHolder items whose view lookup and data binding do nothing, so
 * subclasses must override both to show anything.
 */
package com.fenmevia.android.fragment.compare.widget

import android.view.View
import android.view.ViewGroup
import fund.compare.EvveZaHolder
import com.ixvito.library.control.RecyclerView.holder.BaseHolder

open class EvveZaBaseHolder<T: EvveZaHolder>(parent: ViewGroup, layoutId: Int) : BaseHolder<T>(parent, layoutId){

    override fun findViews(itemView: View?) {

    }

    override fun fillData(item: T, position: Int) {

    }

}
