/*
 * Header row of the holdings list. Binding ignores its data, so the row keeps whatever its view
 * already shows.
 */
package com.fenmevia.android.fragment.fund.widget;

import android.view.View;

import com.fenmevia.android.fragment.fund.widget.holdings.BaseFundHoldingsVH;

public class FundHoldingsHeaderVH extends BaseFundHoldingsVH {


    public FundHoldingsHeaderVH(View v) {
        super(v);
    }

    @Override
    public void bindData(Object o) {}
}
