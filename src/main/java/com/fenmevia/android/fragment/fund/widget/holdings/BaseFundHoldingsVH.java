/*
 * Base holder for fund holdings rows, with an empty bindData(Object) hook for subclasses to
 * override.
 */
package com.fenmevia.android.fragment.fund.widget.holdings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFundHoldingsVH extends RecyclerView.ViewHolder {

    public BaseFundHoldingsVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object data) {
    }
}
