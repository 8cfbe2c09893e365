/*
 * Fills a collapsible section with one quote label per market that has both a name and a code. The
 * whole item is hidden when the market list is null or empty. The section title is fixed once,
 * when views are looked up.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.view.View;
import android.view.ViewGroup;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.label.QuoteInlineLabel;
import com.fenmevia.android.model.data.news.Market;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.List;

import app.news.detail.UsStockItem;

@Deprecated
public class NewsDetailUsStockVH extends NewsDetailBaseCollapseVH<UsStockItem> {

    public NewsDetailUsStockVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        // super.findViews must run first, because titleTv is set there and is used on the next
        // line.
        titleTv.setText(R.string.lbl_common_related_us_stock);
    }

    @Override
    public void fillData(UsStockItem data, int position) {

        List<Market> markets = data.getMarkets();

        // An empty bind hides the item and returns early, leaving any labels from an earlier bind
        // in place but invisible.
        if (markets == null || markets.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // Visibility is restored because a recycled holder may have been hidden by an earlier
        // empty bind.
        itemView.setVisibility(View.VISIBLE);
        wrapLayout.removeAllViews();
        for (Market market : markets) {
            String name = market.getName();
            String index = market.getCode();
            // Markets missing either a name or a code get no label. The loop can therefore add
            // fewer labels than there are markets, or none at all.
            if (!AppUtils.isEmpty(name) && !AppUtils.isEmpty(index)) {
                QuoteInlineLabel tv = new QuoteInlineLabel(itemView.getContext());
                tv.setTheme(false);
                tv.setValueVisible(true);
                tv.setMarket(market, data.isFreeNews());
                wrapLayout.addView(tv);
            }
        }
        addOnGlobalLayoutListener();
    }
}
