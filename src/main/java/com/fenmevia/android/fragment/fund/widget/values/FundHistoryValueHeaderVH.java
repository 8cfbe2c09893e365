/*
 * Fund value history header holder whose empty bindData override leaves the inflated layout
 * unchanged.
 */
package com.fenmevia.android.fragment.fund.widget.values;

import android.view.View;

public class FundHistoryValueHeaderVH extends BaseFundHistoryValueVH {
    public FundHistoryValueHeaderVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
    }
}
