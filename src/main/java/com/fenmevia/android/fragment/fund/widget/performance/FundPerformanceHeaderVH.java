/*
 * Fund performance header holder whose empty bindData override leaves the inflated layout
 * unchanged.
 */
package com.fenmevia.android.fragment.fund.widget.performance;

import android.view.View;

public class FundPerformanceHeaderVH extends BaseFundPerformanceVH {
    public FundPerformanceHeaderVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
    }

}
