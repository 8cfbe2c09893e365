/*
 * Shows one row per PortfolioFilter constant, in declaration order, and marks the row whose
 * displayName matches the selected filter. The setters only store the selection and the click
 * listener, and binding reads them, so a change reaches visible rows after the next bind.
 * setSelectedType must be called before any row binds.
 */
package com.fenmevia.android.fragment.portfolio.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PortfolioFilter

class PortfolioFilterAdapter : RecyclerView.Adapter<SimplePortfolioFilterVH>() {
    private val filterTypes = PortfolioFilter.values()
    private var selectedType: PortfolioFilter? = null
    private var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: SimplePortfolioFilterVH, position: Int) {
        val filter = filterTypes[position]
        // Rows match on displayName rather than identity, and the !! throws if no filter has been
        // selected yet.
        val isSelected = filter.displayName == selectedType!!.displayName
        holder.bindData(filter, listener, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimplePortfolioFilterVH {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.widget_vh_portfolio_filter, null)
        return SimplePortfolioFilterVH(itemView)
    }

    override fun getItemCount(): Int {
        return filterTypes.size
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setSelectedType(o: PortfolioFilter) {
        this.selectedType = o
    }
}
