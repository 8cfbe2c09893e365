/*
 * Binds one investor row. For an InvestorCandleData item, it stripes the background by position
 * and shows the date in a fixed color. It then passes three signed volumes through
 * setTextAndColor, which formats each value by money or by share count and colors it by its sign.
 * For other item types it changes nothing, so a recycled row keeps what its previous bind set.
 */
package com.fenmevia.android.fragment.symbol.widget.invstor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.quote.investor.InvestorCandleData;

import app.util.SymbolUtils;

public class InvestorDataVH extends BaseInvestorVH {
    protected AppCompatTextView date;
    protected AppCompatTextView qfiiText;
    protected AppCompatTextView itText;
    protected AppCompatTextView brkText;

    /**
     * public constructor
     * @param itemView view
     */
    public InvestorDataVH(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.symbol_investor_list_date);
        qfiiText = itemView.findViewById(R.id.symbol_investor_list_qfii);
        itText = itemView.findViewById(R.id.symbol_investor_list_it);
        brkText = itemView.findViewById(R.id.symbol_investor_list_brk);
    }

    /**
     * Formats the volume with SymbolUtils.formatVolume and the money flag, then picks a color from
     * the sign: positive gets the rise color, negative the fall color, and zero the neutral black.
     * Every branch sets a color, so a recycled view never keeps a stale one.
     */
    private void setTextAndColor(TextView textView, int volume, boolean displayByMoney) {
        textView.setText(SymbolUtils.formatVolume(volume, displayByMoney));

        if (volume > 0) {
            textView.setTextColor(AppUtils.getColor(R.color.sys_anue_rise_red));

        } else if (volume < 0) {
            textView.setTextColor(AppUtils.getColor(R.color.sys_anue_fall_green));

        } else {
            textView.setTextColor(AppUtils.getColor(R.color.common_black_ad));
        }
    }

    /**
     * bind data to view
     * @param data data object
     * @param position present view position
     * @param byMoney display by money
     */
    @Override
    public void bindData(Object data, int position, boolean byMoney) {
        if (data instanceof InvestorCandleData) {
            InvestorCandleData investorCandleData = (InvestorCandleData) data;

            // Even positions use the list background and odd positions use white.
            itemView.setBackgroundColor((position) % 2 == 0 ?
                    AppUtils.getColor(R.color.bg_symbol_list) :
                    AppUtils.getColor(R.color.white));

            date.setTextColor(AppUtils.getColor(R.color.nav_open_high_low_close_value));
            date.setText(investorCandleData.getDateDisplayString());
            // The same byMoney flag applies to all three columns, so they always switch units
            // together.
            setTextAndColor(qfiiText, investorCandleData.getQfii(), byMoney);
            setTextAndColor(itText, investorCandleData.getIt(), byMoney);
            setTextAndColor(brkText, investorCandleData.getBrk(), byMoney);
        }
    }
}
