/*
 * Base ViewHolder for my-fund rows; its bindData does nothing, and subclasses add overloads taking
 * extra parameters.
 */
package com.fenmevia.android.fragment.portfolio.widget.fund;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseMyFundVH extends RecyclerView.ViewHolder {

    public BaseMyFundVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object object) {
        // do nothing
    }
}
