/*
 * Binds one revenue row for a RevenueCandleData item. It stripes the background by position parity
 * and shows the date and sale-month strings. It also shows the year-over-year value, both as
 * formatted text and in a color chosen from that same value.
 */
package com.fenmevia.android.fragment.symbol.widget.revenue;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.finance.revenue.RevenueCandleData;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class RevenueDataVH extends BaseRevenueVH {
    protected AppCompatTextView date;
    protected AppCompatTextView saleMonthText;
    protected AppCompatTextView yoyText;

    /**
     * public constructor
     *
     * @param itemView view
     */
    public RevenueDataVH(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.symbol_revenue_list_date);
        saleMonthText = itemView.findViewById(R.id.symbol_revenue_list_sale_month);
        yoyText = itemView.findViewById(R.id.symbol_revenue_list_yoy);
    }

    /**
     * bind data to view
     *
     * @param data     data object
     * @param position revenue position
     */
    @Override
    public void bindData(Object data, int position) {
        if (data instanceof RevenueCandleData) {
            RevenueCandleData revenueCandleData = (RevenueCandleData) data;

            // Position parity picks the stripe, with even rows tinted and odd rows white.
            itemView.setBackgroundColor(AppUtils.getColor(position % 2 == 0 ?
                    R.color.bg_symbol_list :
                    R.color.white));

            date.setText(revenueCandleData.getDateDisplayString());
            saleMonthText.setText(revenueCandleData.getSaleMonthDisplayString());
            // The same getYoy() value drives both the text and its color, so the two always agree
            // within a row; both boolean flags are passed to formatWithDefaults unchanged.
            yoyText.setText(TextHelper.formatWithDefaults(revenueCandleData.getYoy(), true, true));
            yoyText.setTextColor(SymbolUtils.getChangeColor(revenueCandleData.getYoy()));
        }
    }
}
