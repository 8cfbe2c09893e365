/*
 * Binds one margin row for a MarginCandleData item. It stripes the background by position parity
 * and shows the date string. Margin trading is formatted through SymbolUtils.formatVolume with the
 * money flag, while short selling is formatted as a plain number grouped in threes.
 */
package com.fenmevia.android.fragment.symbol.widget.margin;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.quote.margin.MarginCandleData;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class MarginDataVH extends BaseMarginVH {
    protected AppCompatTextView date;
    protected AppCompatTextView marginTradingText;
    protected AppCompatTextView shortSellingText;

    /**
     * public constructor
     * @param itemView view
     */
    public MarginDataVH(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.symbol_margin_list_date);
        marginTradingText = itemView.findViewById(R.id.symbol_margin_list_margin_trading);
        shortSellingText = itemView.findViewById(R.id.symbol_margin_list_short_selling);
    }

    /**
     * bind data to view
     * @param data data object
     * @param position present view position
     * @param byMoney display by money
     */
    @Override
    public void bindData(Object data, int position, boolean byMoney) {
        if (data instanceof MarginCandleData) {
            MarginCandleData marginCandleData = (MarginCandleData) data;

            // Even positions are tinted and odd ones are white, matching the other symbol lists.
            itemView.setBackgroundColor(AppUtils.getColor(position % 2 == 0 ?
                    R.color.bg_symbol_list :
                    R.color.white));

            date.setText(marginCandleData.getDateDisplayString());
            // The explicit int cast narrows getMarginTrading() before formatting, and no range
            // check is made first.
            marginTradingText.setText(SymbolUtils.formatVolume(
                    (int) marginCandleData.getMarginTrading(), byMoney));

            // Short selling ignores byMoney and is always grouped in threes, so it stays a plain
            // count even when margin trading is shown by money.
            shortSellingText.setText(TextHelper.formatNumber(
                    marginCandleData.getShortSelling(), TextHelper.GROUPED_3_FORMAT));
        }
    }
}
