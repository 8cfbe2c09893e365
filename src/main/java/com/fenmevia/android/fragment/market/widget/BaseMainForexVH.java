/*
 * Base RecyclerView view holder that only passes the row view to its superclass, giving market
 * rows a shared type.
 */
package com.fenmevia.android.fragment.market.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseMainForexVH extends RecyclerView.ViewHolder {

    public BaseMainForexVH(@NonNull View itemView) {
        super(itemView);
    }
}
