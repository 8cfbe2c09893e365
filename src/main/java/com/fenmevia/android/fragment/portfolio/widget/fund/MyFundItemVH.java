/*
 * Binds one fund row of the my-fund list from a fund id, with the details taken from
 * FundDetailCache. The row shows the fund's name, price date and net asset value, a return for the
 * chosen sort period, and the latest change as an amount and a percentage. Tapping a bound row
 * opens the fund's detail page and logs an analytics event that names the fund.
 */
package com.fenmevia.android.fragment.portfolio.widget.fund;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.FundDetailActivity;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundOrderOptionItem;

import java.util.Locale;

import analytics.AnalyticsAction;

import app.data.cache.FundDetailCache;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class MyFundItemVH extends BaseMyFundVH {

    private AppCompatTextView myFundName;
    private AppCompatTextView myFundPriceDate;
    private AppCompatTextView myFundNav;
    private AppCompatTextView myFundPerformanceType;
    private AppCompatTextView myFundPerformanceValue;
    private AppCompatTextView myFundChangePercentage;
    private AppCompatTextView myFundChange;

    public MyFundItemVH(View itemView) {
        super(itemView);
        myFundName = itemView.findViewById(R.id.my_fund_name);
        myFundPriceDate = itemView.findViewById(R.id.my_fund_price_date);
        myFundNav = itemView.findViewById(R.id.my_fund_nav);
        myFundPerformanceType = itemView.findViewById(R.id.my_fund_performance_type);
        myFundPerformanceValue = itemView.findViewById(R.id.my_fund_performance_value);
        myFundChangePercentage = itemView.findViewById(R.id.my_fund_change_percentage);
        myFundChange = itemView.findViewById(R.id.my_fund_change);
    }

    public void bindData(Object object, FundOrderOptionItem orderOptionItem) {
        // The bound object is a fund id, and its details come from FundDetailCache. If the id is
        // not cached, the row's texts and click handler are cleared.
        if (object instanceof String) {
            String fundId = (String) object;
            // The cache is looked up on every bind, so a row shows whatever the cache holds at
            // that moment.
            final FundDetail fundDetail = FundDetailCache.getInstance().getFund(fundId);

            if (fundDetail != null) {
                // The listener keeps the fundDetail object read at bind time and opens that
                // object's fund data.
                itemView.setOnClickListener(v -> {
                    FundDetailActivity.startFundDetail((Activity) itemView.getContext(), fundDetail.getFundData(), true);
                    // Locale.US keeps the format independent of the device locale.
                    String display = String.format(Locale.US, "點擊基金_%s", fundDetail.getDisplayNameLocal());
                    MainApplication.getInstance().logEvent(AnalyticsAction.PORTFOLIO_LIST_CLICK, display);
                });

                myFundName.setText(fundDetail.getDisplayNameLocal());
                myFundPriceDate.setText(fundDetail.getPriceDataDisplayString());
                myFundNav.setText(fundDetail.getNavDisplayString());

                // The value stays 0 for any option other than the three below, so such a row
                // formats and colors a zero.
                float performance = 0.0f;
                // orderOptionItem must be non-null; the enum constants are compared by identity.
                myFundPerformanceType.setText(orderOptionItem.getDisplayString());
                if (orderOptionItem == FundOrderOptionItem.ONE_MONTH) {
                    performance = fundDetail.getReturn1Month();
                } else if (orderOptionItem == FundOrderOptionItem.SIX_MONTH) {
                    performance = fundDetail.getReturn6Month();
                } else if (orderOptionItem == FundOrderOptionItem.ONE_YEAR) {
                    performance = fundDetail.getReturn1Year();
                }

                // Float.MIN_VALUE, the smallest positive float, is treated as the no-data marker
                // and shown as a dash. The color below is still taken from it.
                if (performance == Float.MIN_VALUE) {
                    myFundPerformanceValue.setText("-");
                } else {
                    myFundPerformanceValue.setText(TextHelper.formatWithDefaults(performance, true, true));
                }
                // The return's color is chosen by SymbolUtils from the performance number itself.
                int perfTextColor = SymbolUtils.getChangeColor(performance);
                myFundPerformanceValue.setTextColor(perfTextColor);

                // Both change texts use one color, chosen from the raw change rather than from the
                // percentage.
                int color = SymbolUtils.getChangeColor(fundDetail.getChange());
                myFundChangePercentage.setText(String.valueOf(fundDetail.getChangePercentDisplayString()));
                myFundChangePercentage.setTextColor(color);
                myFundChange.setText(String.valueOf(fundDetail.getChangeDisplayString()));
                myFundChange.setTextColor(color);
            } else {
                itemView.setOnClickListener(null);
                myFundName.setText("");
                myFundPriceDate.setText("");
                myFundNav.setText("");
                myFundPerformanceType.setText("");
                myFundPerformanceValue.setText("");
                myFundChangePercentage.setText("");
                myFundChange.setText("");
            }
        }
    }
}
