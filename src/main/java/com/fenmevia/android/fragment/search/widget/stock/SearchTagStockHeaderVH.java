/*
 * Header row for tagged stock results; its argument-less bindData is empty and overloads the base
 * method rather than overriding it.
 */
package com.fenmevia.android.fragment.search.widget.stock;

import android.view.View;

import com.fenmevia.android.fragment.search.widget.mix.BaseSearchVH;

public class SearchTagStockHeaderVH extends BaseSearchVH {

    public SearchTagStockHeaderVH(View itemView) {
        super(itemView);
    }

    public void bindData() {

    }
}
