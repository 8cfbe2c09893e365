/*
 * Dividend history header holder whose empty bindData override leaves the inflated layout
 * unchanged.
 */
package com.fenmevia.android.fragment.fund.widget.dividend;

import android.view.View;

public class FundHistoryDividendHeaderVH extends BaseFundHistoryDividendVH {
    @Override
    public void bindData(Object data) {
    }

    public FundHistoryDividendHeaderVH(View itemView) {
        super(itemView);
    }
}
