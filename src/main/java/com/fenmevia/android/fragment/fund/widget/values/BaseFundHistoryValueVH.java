/*
 * Base holder for fund value history rows, with an empty bindData(Object) hook for subclasses to
 * override.
 */
package com.fenmevia.android.fragment.fund.widget.values;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFundHistoryValueVH extends RecyclerView.ViewHolder {


    public BaseFundHistoryValueVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object data) {

    }

}
