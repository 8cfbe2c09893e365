package com.fenmevia.android.fragment.symbol.widget.margin;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;

public class MarginHeaderVH extends BaseMarginVH {
    protected AppCompatTextView marginTradingTitle;
    protected AppCompatTextView shortSellingTitle;

    /**
     * public constructor
     * @param itemView view
     */
    public MarginHeaderVH(View itemView) {
        super(itemView);

        marginTradingTitle = itemView.findViewById(R.id.symbol_margin_list_margin_trading);
        shortSellingTitle = itemView.findViewById(R.id.symbol_margin_list_short_selling);
    }

    /**
     * bind data to view
     * @param data data object
     * @param position present view position
     * @param byMoney display by money
     */
    @Override
    public void bindData(Object data, int position, boolean byMoney) {
        super.bindData(data, position, byMoney);
        // Only the margin trading title switches between money and share wording. This matches the
        // data rows, where only that column follows byMoney.
        marginTradingTitle.setText(byMoney ? R.string.symbol_margin_margin_trading_by_money : R.string.symbol_margin_margin_trading_by_share);
    }
}
