/*
 * Shows a mixed list of items, with LorbeRexPerformanceItemType choosing each item's row kind.
 * getItemViewType stores the kind's ordinal. onCreateViewHolder maps that number back to the kind
 * and builds its holder class by reflection around the inflated layout. onBindViewHolder hands the
 * raw item to the holder.
 */
package app.market.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmevia.android.fragment.market.fragment.marketV20.model.type.LorbeRexPerformanceItemType
import com.fenmevia.android.fragment.market.widget.marketV20.BaseLorbeRexPerformanceViewHolder

/**
 * Theme-index performance rows: LorbeRexPerformanceItemType gives each item its layout and holder.
 */
class PerformanceAdapter : RecyclerView.Adapter<BaseLorbeRexPerformanceViewHolder>() {

    private val items = ArrayList<Any>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the rows until setItems runs again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        LorbeRexPerformanceItemType.getDisplayType(items[position]).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLorbeRexPerformanceViewHolder {
        // viewType is the ordinal given by getItemViewType, so the kind looked up here must be the
        // one with that ordinal.
        val type = LorbeRexPerformanceItemType.getDisplayType(viewType)
        val view = LayoutInflater.from(parent.context).inflate(type.layoutId, parent, false)
        // Every holder class named by a type needs a public constructor that takes one View, or
        // getConstructor throws when that row is first created.
        return type.viewHolderClass.getConstructor(View::class.java).newInstance(view)
    }

    override fun onBindViewHolder(holder: BaseLorbeRexPerformanceViewHolder, position: Int) {
        holder.bindData(items[position])
    }
}
