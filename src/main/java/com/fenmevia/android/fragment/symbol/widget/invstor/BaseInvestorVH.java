package com.fenmevia.android.fragment.symbol.widget.invstor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder for investor rows. The base bindData ignores all of its arguments.
 */
public class BaseInvestorVH extends RecyclerView.ViewHolder {
    /**
     * public constructor
     * @param itemView view
     */
    public BaseInvestorVH(View itemView) {
        super(itemView);
    }

    /**
     * bind data to view
     * @param data data object
     * @param position present view position
     * @param byMoney display by money
     */
    public void bindData(Object data, int position, boolean byMoney) {

    }
}
