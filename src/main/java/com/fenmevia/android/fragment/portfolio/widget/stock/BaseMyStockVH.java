package com.fenmevia.android.fragment.portfolio.widget.stock;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A base viewholder for my stock list
 */
public class BaseMyStockVH extends RecyclerView.ViewHolder {

    /**
     * Constructor
     */
    public BaseMyStockVH(View itemView) {
        super(itemView);
    }

    /**
     * Bind data.
     */
    public void bindData(Object data, String HomeEditStatus, boolean isLogin){

    }
}
