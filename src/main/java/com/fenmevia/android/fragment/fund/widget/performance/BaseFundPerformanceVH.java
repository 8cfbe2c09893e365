/*
 * Base holder for fund performance rows, with an empty bindData(Object) hook for subclasses to
 * override.
 */
package com.fenmevia.android.fragment.fund.widget.performance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFundPerformanceVH extends RecyclerView.ViewHolder {
    public BaseFundPerformanceVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object data) {

    }

}
