/*
 * Base view holder for dividend history rows; its bindData(Object) does nothing until a subclass
 * overrides it.
 */
package com.fenmevia.android.fragment.fund.widget.dividend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFundHistoryDividendVH extends RecyclerView.ViewHolder {
    public BaseFundHistoryDividendVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object data) {
    }

}
