/*
 * Shows one PaidNewsFilter as a title row: red and not clickable when selected, black and
 * reporting taps with the filter to the listener otherwise.
 */
package com.fenmevia.android.fragment.news.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.ixvito.library.common.AppUtils
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.PaidNewsFilter

class SimplePaidNewsFilterTypeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var newsCategoryTv: AppCompatTextView = itemView.findViewById(R.id.news_category_title)

    fun bindData(item: PaidNewsFilter, listener: OnItemClickListener?, isSelected: Boolean) {
        newsCategoryTv.text = item.displayName
        newsCategoryTv.setTextColor(
            AppUtils.getColor(if (isSelected) R.color.sys_anue_red else R.color.common_black_00)
        )
        // The selected row clears its listener, because a recycled holder would otherwise keep the
        // click handler from an earlier binding.
        if (!isSelected) {
            itemView.setOnClickListener { listener?.onItemClick(it, item) }
        } else {
            itemView.setOnClickListener(null)
        }
    }
}
