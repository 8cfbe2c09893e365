/*
 * Holds one row of the sort-option dropdown. The option's display string is shown in red when it
 * is the current selection and in black otherwise.
 */
package com.fenmevia.android.fragment.portfolio.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundOrderOptionItem;

import app.listener.OnItemClickListener;

class SimpleOrderViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatTextView performanceName;

    public SimpleOrderViewHolder(View itemView) {
        super(itemView);
        performanceName = itemView.findViewById(R.id.performance_order);
    }

    public void bindData(FundOrderOptionItem item, OnItemClickListener listener, boolean highLight) {
        performanceName.setText(item.getDisplayString());

        int color = highLight ? AppUtils.getColor(R.color.sys_anue_red) : AppUtils.getColor(R.color.common_black_90);
        performanceName.setTextColor(color);

        // Only rows that are not highlighted pass taps to the listener with their item, so
        // choosing the option that is already selected does nothing.
        if (!highLight) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
        } else {
            // Clearing is needed because holders are reused. Without it, a row recycled into the
            // selected position would keep an old listener.
            itemView.setOnClickListener(null);
        }
    }
}
