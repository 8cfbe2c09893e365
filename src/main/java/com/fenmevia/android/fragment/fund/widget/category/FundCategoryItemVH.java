/*
 * Shows one fund's local name and its one-month and one-year returns, each colored by
 * SymbolUtils.getChangeColor, and opens the fund's detail screen when the row is tapped. Other
 * data types leave the row as it was.
 */
package com.fenmevia.android.fragment.fund.widget.category;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.FundDetailActivity;
import com.fenmevia.android.model.data.fund.FundDetail;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class FundCategoryItemVH extends BaseFundCategoryVH {

    protected AppCompatTextView fundNameText;
    protected AppCompatTextView oneMonthPerformanceText;
    protected AppCompatTextView oneYearPerformanceText;

    public FundCategoryItemVH(final View itemView) {
        super(itemView);

        fundNameText = itemView.findViewById(R.id.fund_name);
        oneMonthPerformanceText = itemView.findViewById(R.id.fund_one_month_performance);
        oneYearPerformanceText = itemView.findViewById(R.id.fund_one_year_performance);
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof FundDetail) {
            final FundDetail fundDetail = (FundDetail) data;
            fundNameText.setText(fundDetail.getDisplayNameLocal());

            // Float.MIN_VALUE, the smallest positive float, marks a missing return and is shown as
            // "-". The check is exact equality, so only that value counts. The color is still
            // worked out from the raw value.
            if (fundDetail.getReturn1Month() == Float.MIN_VALUE) {
                oneMonthPerformanceText.setText("-");
            } else {
                oneMonthPerformanceText.setText(TextHelper.formatTwoDecimals(fundDetail.getReturn1Month()));
            }
            oneMonthPerformanceText.setTextColor(SymbolUtils.getChangeColor(fundDetail.getReturn1Month()));

            if (fundDetail.getReturn1Year() == Float.MIN_VALUE) {
                oneYearPerformanceText.setText("-");
            } else {
                oneYearPerformanceText.setText(TextHelper.formatTwoDecimals(fundDetail.getReturn1Year()));
            }
            oneYearPerformanceText.setTextColor(SymbolUtils.getChangeColor(fundDetail.getReturn1Year()));

            // The row's context is cast to Activity, so the list must be inflated with an Activity
            // context or the tap throws ClassCastException.
            itemView.setOnClickListener(v -> FundDetailActivity.startFundDetail((Activity) itemView.getContext(), fundDetail.getFundData(), false));
        }
    }
}
