/*
 * Base holder for search rows; its bindData(Object, int) does nothing unless a subclass overrides
 * it.
 */
package com.fenmevia.android.fragment.search.widget.mix;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseSearchVH extends RecyclerView.ViewHolder{

    public BaseSearchVH(View itemView) {
        super(itemView);
    }

    public void bindData(Object data, int pos){

    }
}
