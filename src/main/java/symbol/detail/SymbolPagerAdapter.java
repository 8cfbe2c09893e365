/*
 * Builds the set of tab pages for one quote and creates a fragment for each tab. The constructor
 * walks TabType in declaration order and skips tabs whose data the quote lacks. For each tab it
 * keeps, it records the tab and a fresh fragment. Every fragment gets the same arguments Bundle,
 * into which the quote's symbol is written under "mSymbol". createFragment makes a new instance
 * for a position and stores it in place of the earlier one. The tab-view and title helpers read
 * titles from the same tab list.
 */
package symbol.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.quote.Quote;

import java.util.LinkedList;

import app.base.TitleBarFragment;
import app.news.related.CompanyInfoTab;
import app.news.related.EpsFragment;
import app.news.related.InvestorFragment;
import app.news.related.MarginFragment;
import app.news.related.OverviewFragment;
import app.news.related.RelatedNewsFragment;
import app.news.related.RevenueTab;
import pager.FragmentPagerAdapterBase;
import resources.StringResources;

/**
 * There is one page per TabType constant the quote supports, in enum declaration order. tabs and
 * fragments stay index-aligned.
 */
public class SymbolPagerAdapter extends FragmentPagerAdapterBase {

    private final LinkedList<TabType> tabs = new LinkedList<>();

    /**
     * The caller's Bundle is shared by every fragment this adapter creates, and the constructor
     * writes the symbol into it.
     */
    private final Bundle arguments;

    public SymbolPagerAdapter(androidx.fragment.app.FragmentActivity activity, Quote quote, Bundle arguments) {

        super(activity);

        this.arguments = arguments;
        arguments.putString("mSymbol", quote.getSymbol());

        for( TabType tab : TabType.values() ) {

            try {
                // OVERVIEW and RELATED_NEWS always pass. COMPANY_INFORMATION needs getHasInfo,
                // THREE_INSTITUTIONAL_INVESTORS needs getHasMajorInvestor, MARGIN needs
                // getHasMarginShort, and both REVENUE and EPS need getHasRevenue. For example, a
                // quote with only getHasRevenue true yields OVERVIEW, RELATED_NEWS, REVENUE and
                // EPS at positions 0 to 3.
                if( (quote.getHasInfo() || tab != TabType.COMPANY_INFORMATION) && (quote.getHasMajorInvestor() || tab != TabType.THREE_INSTITUTIONAL_INVESTORS) && (quote.getHasMarginShort() || tab != TabType.MARGIN)
                        && (quote.getHasRevenue() || (tab != TabType.REVENUE && tab != TabType.EPS) )) {

                    // Class.newInstance needs an accessible no-argument constructor on the
                    // fragment class. On failure the tab is skipped and nothing is added to either
                    // list.
                    final TitleBarFragment fragment = tab.getTabClass().newInstance();
                    fragment.setArguments(arguments);

                    tabs.add(tab);
                    fragments.add(fragment);
                }

            } catch (final IllegalAccessException | InstantiationException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        return tabs.size();
    }

    @Override
    public TitleBarFragment createFragment(final int position) {

        try {

            // A new fragment is created on every call, not reused from the constructor's list.
            final TitleBarFragment fragment = tabs.get(position).getTabClass().newInstance();

            if( arguments != null )
                fragment.setArguments(arguments);

            // Replaces the entry at this position so the fragments list holds the instance just
            // handed out.
            fragments.set(position, fragment);
            return fragment;

        } catch (final IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        // Reached only when reflection fails. The fallback OverviewFragment receives the shared
        // arguments but is not stored in fragments.
        final OverviewFragment overviewFragment = new OverviewFragment();
        overviewFragment.setArguments(arguments);

        return overviewFragment;
    }

    public View createTabView(int position) {
        // Inflated with no parent. An out-of-range position returns the view with no text or color
        // set.
        View v = LayoutInflater.from(StringResources.getContext()).inflate(R.layout.widget_tab_item_text_only, null);

        if(tabs.size() > position && position >= 0) {
            TabType tab = tabs.get(position);
            ((TextView)v.findViewById(R.id.tab_item_text)).setText(tab.getTitleRes());
            ((TextView)v.findViewById(R.id.tab_item_text)).setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color));
        }

        return v;
    }

    public CharSequence getPageTitle(final int position) {

        // Positions outside the tab list get the fixed text "Title" instead of throwing.
        return tabs.size() > position && position >= 0 ? StringResources.getString(tabs.get(position).getTitleRes()) : "Title";
    }

    public TabType getTab(final int position) {

        // No range check here; LinkedList.get throws IndexOutOfBoundsException for a bad position.
        return tabs.get(position);
    }

    /**
     * The declaration order sets the order in which the constructor offers tabs, so reordering
     * constants reorders the pages.
     */
    public enum TabType {

        OVERVIEW(OverviewFragment.class, R.string.symbol_detail_tab_overview),
        RELATED_NEWS(RelatedNewsFragment.class, R.string.symbol_detail_tab_related_news),
        THREE_INSTITUTIONAL_INVESTORS(InvestorFragment.class, R.string.symbol_detail_tab_three_institutional_investors),
        MARGIN(MarginFragment.class, R.string.symbol_detail_tab_margin),
        REVENUE(RevenueTab.class, R.string.symbol_detail_tab_revenue),
        EPS(EpsFragment.class, R.string.symbol_detail_tab_earnings_per_share),
        /**
         * Each constant pairs the fragment class to create with its title string resource.
         */
        COMPANY_INFORMATION(CompanyInfoTab.class, R.string.symbol_detail_tab_company_information);

        private final int mStringRes;
        private final Class<? extends TitleBarFragment> mTabClass;

        TabType(final Class<? extends TitleBarFragment> tabClass, final int stringRes) {

            this.mTabClass = tabClass;
            this.mStringRes = stringRes;
        }

        public int getTitleRes() {

            return mStringRes;
        }

        public Class<? extends TitleBarFragment> getTabClass() {

            return mTabClass;
        }
    }
}
