/*
 * Shows one holding's name and its weight as a two-decimal percentage.
 */
package com.fenmevia.android.fragment.fund.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.holdings.BaseFundHoldingsVH;
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsItem;

import java.util.Locale;

public class FundHoldingsItemVH extends BaseFundHoldingsVH {

    private AppCompatTextView nameTv;
    private AppCompatTextView ratioTv;

    public FundHoldingsItemVH(View itemView) {
        super(itemView);

        nameTv = itemView.findViewById(R.id.fund_holdings_target_name);
        ratioTv = itemView.findViewById(R.id.fund_holdings_target_ratio);
    }

    /**
     * An overload that ignores position; it does not replace the base one-argument bindData. Other
     * data types leave the previous text in place on a recycled row. Locale.US keeps a dot as
     * decimal separator: a value of 7.5 shows as "7.50%".
     */
    public void bindData(Object o, int position) {
        if (o instanceof FundHoldingsItem) {
            FundHoldingsItem item = (FundHoldingsItem) o;
            nameTv.setText(item.getName());

            String percentString = String.format(Locale.US, "%.2f%%", item.getValue());
            ratioTv.setText(percentString);
        }
    }
}
