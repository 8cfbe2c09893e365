package com.fenmevia.android.fragment.symbol.widget.eps;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.common.constant.EpsPeriod;

/**
 * Common holder for EPS list rows. Subclasses override bindData; the base version does nothing
 * with its arguments.
 */
public class BaseEpsVH extends RecyclerView.ViewHolder {
    /**
     * public constructor.
     *
     * @param itemView view
     */
    public BaseEpsVH(View itemView) {
        super(itemView);
    }

    /**
     * bind data to view
     *
     * @param data   data object
     * @param period {@link EpsPeriod}
     */
    public void bindData(Object data, int position, EpsPeriod period) {

    }
}
