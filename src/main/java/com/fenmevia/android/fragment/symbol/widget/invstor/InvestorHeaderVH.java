package com.fenmevia.android.fragment.symbol.widget.invstor;

import android.view.View;

public class InvestorHeaderVH extends BaseInvestorVH {
    /**
     * public constructor
     * @param itemView view
     */
    public InvestorHeaderVH(View itemView) {
        super(itemView);
    }

    /**
     * bind data to view
     * @param data data object
     * @param position present view position
     * @param byMoney display by money
     */
    @Override
    public void bindData(Object data, int position, boolean byMoney) {
        // This only calls the base, which does nothing, so the header stays as it was inflated.
        super.bindData(data, position, byMoney);
    }
}
