/*
 * Shared base so one category adapter can hold header and item holders. Its bindData does nothing,
 * and subclasses override or overload it.
 */
package com.fenmevia.android.fragment.fund.widget.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFundCategoryVH extends RecyclerView.ViewHolder {

    public BaseFundCategoryVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object o) {}
}
