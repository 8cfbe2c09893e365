/*
 * Binds one EPS row in a RecyclerView list. When the item is an EpsCandleData, it stripes the row
 * background by position parity and shows the EPS with two decimals. It also turns the item's date
 * into either a year-and-quarter label or a bare year, depending on the period passed in.
 */
package com.fenmevia.android.fragment.symbol.widget.eps;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.EpsPeriod;
import com.fenmevia.android.model.data.finance.eps.EpsCandleData;

import java.util.Calendar;

import app.util.TextHelper;

public class EpsDataVH extends BaseEpsVH {
    protected AppCompatTextView date;
    protected AppCompatTextView epsText;

    /**
     * public constructor
     *
     * @param itemView view
     */
    public EpsDataVH(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.symbol_eps_list_date);
        epsText = itemView.findViewById(R.id.symbol_eps_list_eps);
    }

    /**
     * bind data to view
     *
     * @param data     data object
     * @param position eps position
     */
    @Override
    public void bindData(Object data, int position, EpsPeriod period) {
        if (data instanceof EpsCandleData) {
            EpsCandleData epsCandleData = (EpsCandleData) data;

            // Even positions get the list background and odd ones get white, so position 0 is
            // tinted and position 1 is white.
            itemView.setBackgroundColor(AppUtils.getColor(position % 2 == 0 ?
                    R.color.bg_symbol_list :
                    R.color.white));

            epsText.setText(TextHelper.formatTwoDecimals(epsCandleData.getEps()));

            Calendar cal = Calendar.getInstance();
            // The date is multiplied by 1000L, so seconds become the milliseconds Calendar
            // expects, and the multiplication happens in long arithmetic.
            cal.setTimeInMillis(epsCandleData.getDate() * 1000L);

            String dateText;

            if (period == EpsPeriod.QUARTER) {
                // Calendar months are zero-based, so dividing by three and adding one maps
                // January–March to Q1 and October–December to Q4; an August date (month 7) gives
                // 7/3+1 = 3, and the label ends in Q3.
                dateText = "" + cal.get(Calendar.YEAR) + "Q" + ((cal.get(Calendar.MONTH) / 3) + 1);

            } else {
                // Any other period, including null, shows only the year.
                dateText = String.valueOf(cal.get(Calendar.YEAR));
            }

            date.setText(dateText);
        }
    }
}
