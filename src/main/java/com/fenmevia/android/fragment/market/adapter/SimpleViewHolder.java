/*
 * Binds one PerformanceOrder as a text label, red when selected and black otherwise, and makes
 * only unselected rows clickable.
 */
package com.fenmevia.android.fragment.market.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.PerformanceOrder;

class SimpleViewHolder extends RecyclerView.ViewHolder {

    protected AppCompatTextView performanceName;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        performanceName = itemView.findViewById(R.id.performance_order);
    }

    public void bindData(PerformanceOrder order, OnItemClickListener l, boolean isSelect) {
        performanceName.setText(order.getDisplayName());
        performanceName.setTextColor(isSelect ? AppUtils.getColor(R.color.sys_anue_red) : AppUtils.getColor(R.color.common_black_231f20));
        if (!isSelect) {
            // The lambda captures this bind's order, so the click reports the order last bound to
            // the row.
            itemView.setOnClickListener(v -> {
                if (l != null) {
                    l.onItemClick(v, order);
                }
            });
        } else {
            // Clearing matters because holders are recycled: a row that was once unselected would
            // otherwise keep firing its old order.
            itemView.setOnClickListener(null);
        }
    }

}
