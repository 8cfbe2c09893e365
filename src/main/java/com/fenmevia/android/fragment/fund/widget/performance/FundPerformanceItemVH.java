/*
 * Writes one FundPerformance entry into four text cells (period, fund return, index return, peer
 * ranking) and shades the row by position. Both return cells take their color from
 * SymbolUtils.getChangeColor. bindData(Object, int) overloads rather than overrides the base
 * method, so a one-argument call leaves the cells untouched.
 */
package com.fenmevia.android.fragment.fund.widget.performance;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.performance.FundPerformance;

import app.util.SymbolUtils;
import app.util.TextHelper;

public class FundPerformanceItemVH extends BaseFundPerformanceVH {

    /**
     * Final, so each cell view is resolved exactly once in the constructor and reused on every
     * rebind.
     */
    private final AppCompatTextView period,                 //期間
            performanceTextView,            //績效
            indexReturnTextView,            //指標報酬
            ranking;                        //同類排名

    public FundPerformanceItemVH(View itemView) {
        super(itemView);
        period = itemView.findViewById(R.id.fund_performance_item_period);
        performanceTextView = itemView.findViewById(R.id.fund_performance_item_performance);
        indexReturnTextView = itemView.findViewById(R.id.fund_performance_item_index_return);
        ranking = itemView.findViewById(R.id.fund_performance_item_ranking);

    }

    public void bindData(Object data, int position) {
        // The null start is always replaced, or else the method returns. Any non-FundPerformance
        // input, null included, leaves the row as previously bound.
        FundPerformance item = null;

        if (data instanceof FundPerformance) {
            item = (FundPerformance) data;
        } else {
            return;
        }

        // 0-base Odd 白, Even 灰
        itemView.setBackgroundColor(position % 2 == 1 ? AppUtils.getColor(R.color.white) : AppUtils.getColor(R.color.fund_list_item_data_background));
        period.setText(item.getDisplayString());
        float performance = item.getReturns();
        // Float.MIN_VALUE marks a missing return, so the cell shows "-". The text color is
        // reset to the no-change color on this branch.
        if (performance == Float.MIN_VALUE) {
            performanceTextView.setTextColor(SymbolUtils.getChangeColor(0f));
            performanceTextView.setText("-");
        } else {
            performanceTextView.setTextColor(SymbolUtils.getChangeColor(performance));
            performanceTextView.setText(TextHelper.formatWithDefaults(performance, false, true));
        }
        // The index return is checked on its own, so one cell can read "-" while the other shows a
        // colored number. Setting the color on both branches stops a recycled row from keeping the
        // previous value's color.
        float indexReturn = item.getIndexReturns();
        if (indexReturn == Float.MIN_VALUE) {
            indexReturnTextView.setTextColor(SymbolUtils.getChangeColor(0f));
            indexReturnTextView.setText("-");
        } else {
            indexReturnTextView.setTextColor(SymbolUtils.getChangeColor(indexReturn));
            indexReturnTextView.setText(TextHelper.formatWithDefaults(indexReturn, false, true));
        }
        // Ranking text is shown as returned, with no sentinel check.
        ranking.setText(item.getRankingDisplay());
    }

}
