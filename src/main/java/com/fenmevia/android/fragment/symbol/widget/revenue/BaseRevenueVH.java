package com.fenmevia.android.fragment.symbol.widget.revenue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder for revenue rows. bindData takes no mode flag, and the base version does nothing.
 */
public class BaseRevenueVH extends RecyclerView.ViewHolder {
    /**
     * public constructor
     *
     * @param itemView view
     */
    public BaseRevenueVH(View itemView) {
        super(itemView);
    }

    /**
     * bind data to view
     *
     * @param data     data object
     * @param position revenue position
     */
    public void bindData(Object data, int position) {

    }
}
