/*
 * Writes one FundHistoryDividendItem into a row's four text cells (ex-dividend date, per-unit
 * distribution, yield, annualized ratio) and shades the row by position. The constructor finds the
 * cells once. bindData(Object, int) then fills them. It is an overload rather than an override, so
 * it is the only call here that writes the cells.
 */
package com.fenmevia.android.fragment.fund.widget.dividend;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.dividend.FundHistoryDividendItem;

import java.util.Calendar;

import app.util.DateTimeUtil;
import app.util.TextHelper;

public class FundHistoryDividendItemVH extends BaseFundHistoryDividendVH {

    private AppCompatTextView
            excludingDate,              //除息日
            totalDistribution,          //每單位配息
            sitcaYield,                 //配息率%
            distributeCapitalRatio;     //每單位派息年化%

    public FundHistoryDividendItemVH(View itemView) {
        super(itemView);

        excludingDate = itemView.findViewById(R.id.fund_history_value_item_excluding_date);
        totalDistribution = itemView.findViewById(R.id.fund_history_value_item_total_distribution);
        sitcaYield = itemView.findViewById(R.id.fund_history_value_item_sitca_yield);
        distributeCapitalRatio = itemView.findViewById(R.id.fund_history_value_item_distribute_capital_ratio);

    }

    public void bindData(Object data, int position) {

        // Null or any other type returns before any view is set, so a recycled row keeps its
        // previous contents.
        if (!(data instanceof FundHistoryDividendItem)) return;

        FundHistoryDividendItem item = (FundHistoryDividendItem) data;

        // 0-base Odd 白, Even 灰
        itemView.setBackgroundColor(position % 2 == 1 ? AppUtils.getColor(R.color.white) : AppUtils.getColor(R.color.fund_list_item_data_background));

        Calendar calendar = Calendar.getInstance();
        // The date is read as epoch seconds. The 1000L literal forces long multiplication, so
        // 1700000000 becomes 1700000000000 ms without int overflow.
        calendar.setTimeInMillis(item.getExcludingDate() * 1000L);
        excludingDate.setText(DateTimeUtil.formatYearMonthDay(calendar.getTime()));
        totalDistribution.setText(TextHelper.formatNumber(item.getTotalDistribution(), TextHelper.FOUR_DECIMAL_FORMAT));
        sitcaYield.setText(TextHelper.formatWithDefaults(item.getSitcaYield(), false, true ));

        // Float.MIN_VALUE, the smallest positive float, is the no-data sentinel and shows "-". The
        // yield above has no such check.
        if (item.getDistributeCapitalRatio() == Float.MIN_VALUE) {
            distributeCapitalRatio.setText("-");
        } else {
            distributeCapitalRatio.setText(TextHelper.formatWithDefaults(item.getDistributeCapitalRatio(), false, true ));
        }

    }
}
