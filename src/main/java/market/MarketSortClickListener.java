/*
 * Click listener that captures a sort header view holder, a market category and three lists when
 * it is built. On each click it passes them, together with the clicked view, to the header's
 * static handleCloseClick. The lists are held by reference, so the handler sees their contents as
 * they are at click time.
 */
package market;

import android.view.View;

import com.fenmevia.android.common.constant.MarketCategory;
import com.fenmevia.android.fragment.market.widget.marketV20.MarketSortHeaderVH;

import java.util.List;

public final class MarketSortClickListener implements View.OnClickListener {
    public final MarketSortHeaderVH sortHeader;
    public final MarketCategory option;
    public final List primaryList;
    public final List secondaryList;
    public final List tertiaryList;

    public MarketSortClickListener(final MarketSortHeaderVH sortHeader, final MarketCategory option, final List primaryList, final List secondaryList, final List tertiaryList) {
        this.sortHeader = sortHeader;
        this.option = option;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.tertiaryList = tertiaryList;
    }

    @Override
    public final void onClick(View view) {
        MarketSortHeaderVH.handleCloseClick(this.sortHeader, this.option, this.primaryList, this.secondaryList, this.tertiaryList, view);
    }
}
