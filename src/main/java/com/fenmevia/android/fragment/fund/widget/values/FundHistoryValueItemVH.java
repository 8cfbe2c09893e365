/*
 * Writes one FundHistoryItem into a row's date, nav and change cells, shading the row by position
 * and coloring the change by its value. As in the other item holders, bindData(Object, int) is an
 * overload of the base method, not an override.
 */
package com.fenmevia.android.fragment.fund.widget.values;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.history.FundHistoryItem;

import java.util.Calendar;

import app.util.DateTimeUtil;
import app.util.SymbolUtils;
import app.util.TextHelper;

public class FundHistoryValueItemVH extends BaseFundHistoryValueVH {

    private AppCompatTextView
            date,
            value,
            changePercentage;

    public FundHistoryValueItemVH(View itemView) {
        super(itemView);

        date = itemView.findViewById(R.id.fund_history_value_item_date);
        value = itemView.findViewById(R.id.fund_history_value_item_value);
        changePercentage = itemView.findViewById(R.id.fund_history_value_item_change_percentage);

    }

    public void bindData(Object data, int position) {

        // Null or a non-FundHistoryItem returns before any view changes.
        if (!(data instanceof FundHistoryItem)) return;

        FundHistoryItem item = (FundHistoryItem) data;

        // 0-base Odd 白, Even 灰
        itemView.setBackgroundColor(position % 2 == 1 ? AppUtils.getColor(R.color.white) : AppUtils.getColor(R.color.fund_list_item_data_background));

        Calendar calendar = Calendar.getInstance();
        // The trade date is taken as epoch seconds and scaled to milliseconds in long arithmetic.
        calendar.setTimeInMillis(item.getTradeDate() * 1000L);
        date.setText(DateTimeUtil.formatYearMonthDay(calendar.getTime()));

        value.setText(TextHelper.formatNumber(item.getNav(), TextHelper.FOUR_DECIMAL_FORMAT));
        // There is no sentinel check here: every change value, zero included, is colored and
        // formatted.
        changePercentage.setTextColor(SymbolUtils.getChangeColor(item.getChangePercentage()));
        changePercentage.setText(TextHelper.formatSigned(item.getChangePercentage(), true));
    }
}
