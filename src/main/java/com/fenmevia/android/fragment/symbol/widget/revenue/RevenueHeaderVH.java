package com.fenmevia.android.fragment.symbol.widget.revenue;

import android.view.View;

public class RevenueHeaderVH extends BaseRevenueVH {
    /**
     * public constructor
     *
     * @param itemView view
     */
    public RevenueHeaderVH(View itemView) {
        super(itemView);
    }

    /**
     * bind data to view
     *
     * @param data     data object
     * @param position present view position
     */
    @Override
    public void bindData(Object data, int position) {
        // This only calls the base, which does nothing, so the header stays as it was inflated.
        super.bindData(data, position);
    }
}
