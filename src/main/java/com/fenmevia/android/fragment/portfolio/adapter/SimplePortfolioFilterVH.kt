/*
 * Binds one filter row and shows the filter's display name. The current filter is highlighted and
 * its clicks are turned off. Any other filter shows in the normal color and passes taps to the
 * listener along with that filter.
 */
package com.fenmevia.android.fragment.portfolio.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PortfolioFilter

class SimplePortfolioFilterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var performanceName: AppCompatTextView = itemView.findViewById(R.id.filter_type)

    fun bindData(item: PortfolioFilter, listener: OnItemClickListener?, selected: Boolean) {
        performanceName.text = item.displayName
        when (selected) {
            true -> {
                // Clearing the click listener matters because holders are reused; a row that was
                // unselected earlier would otherwise keep its old handler.
                itemView.setOnClickListener(null)
                performanceName.setTextColor(AppUtils.getColor(R.color.sys_anue_red))
            }
            false -> {
                performanceName.setTextColor(AppUtils.getColor(R.color.common_black_231f20))
                // With a null listener the tap does nothing.
                itemView.setOnClickListener { listener?.onItemClick(it, item) }
            }
        }
    }
}
