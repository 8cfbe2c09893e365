/*
 * Supplies the pages of the fund detail screen. FundDetailTab lists each tab's fragment class and
 * title resource in display order. The constructor creates one fragment per tab by reflection and
 * gives each the argument Bundle. createFragment builds a fresh instance whenever the pager asks
 * and stores it in the base class's fragments list. Tab views and titles are found by position in
 * tabs, and getTabPosition turns an enum ordinal into that position.
 */
package app.fund.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.TitleBarFragment;
import app.news2.NewsLandingFragment2;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.fragment.FundDetailFragment;

import resources.StringResources;
import pager.FragmentPagerAdapterBase;

import fund.FundDividendFragment;
import fund.FundHistoryFragment;
import fund.FundHoldingRatioFragment;
import fund.FundPerformanceFragment;
import fund.FundProfileFragment;
import fund.FundRelatedNewsFragment;

import java.util.LinkedList;

public class FundDetailPagerAdapter extends FragmentPagerAdapterBase {

    /**
     * Constant order is tab order. It is also the ordinal that getTabPosition takes, so reordering
     * constants changes both.
     */
    public enum FundDetailTab {

        FUND_OVERVIEW(FundDetailFragment.class, R.string.fund_tab_overview),

        FUND_RELATED_NEWS(FundRelatedNewsFragment.class, R.string.fund_detail_related_news),

        FUND_HISTORY_VALUE(FundHistoryFragment.class, R.string.fund_tab_history_value),

        FUND_HISTORY_DIVIDEND(FundDividendFragment.class, R.string.fund_tab_history_dividend),

        FUND_PERFORMANCE(FundPerformanceFragment.class, R.string.fund_tab_performance),

        FUND_HOLDING_RATIO(FundHoldingRatioFragment.class, R.string.fund_tab_holding_ratio),

        FUND_PROFILE(FundProfileFragment.class, R.string.fund_tab_profile);

        private Class<? extends TitleBarFragment> mTabClass;
        private int mStringRes;

        FundDetailTab(Class<? extends TitleBarFragment> tabClass, int res){
            mTabClass = tabClass;
            mStringRes = res;
        }

        public int getTitleRes(){
            return mStringRes;
        }

        public Class <? extends TitleBarFragment> getFragmentClass(){
            return mTabClass;
        }

    }

    /**
     * tabs and fragments are only appended together, after creation succeeds, so index i names the
     * same tab in both. A tab whose fragment cannot be created is left out of both.
     */
    private LinkedList<FundDetailTab> tabs = new LinkedList<>();
    private Bundle arguments;

    public FundDetailPagerAdapter(FragmentActivity fm, Bundle arguments) {
        super(fm);
        // Kept so that fragments made later in createFragment get the same arguments.
        this.arguments = arguments;
        for(FundDetailTab tab: FundDetailTab.values()){
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the trace
                // is printed and the tab is skipped.
                TitleBarFragment f = tab.getFragmentClass().newInstance();
                f.setArguments(arguments);
                tabs.add(tab);
                fragments.add(f);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public TitleBarFragment createFragment(int position) {
        try {
            // Each call makes a new instance and overwrites fragments at that position. The set
            // works because fragments has one entry per tab.
            TitleBarFragment f = tabs.get(position).getFragmentClass().newInstance();
            f.setArguments(arguments);
            fragments.set(position, f);
            return f;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // On reflection failure a NewsLandingFragment2 with no arguments is returned, and
        // fragments is left unchanged.
        return new NewsLandingFragment2();
    }

    public View createTabView(int position){
        Context context = StringResources.getContext();
        // Inflated without a parent, so layout params from the root element are not applied. An
        // out-of-range position gets a view with no text or colour set.
        View v = LayoutInflater.from(context).inflate(R.layout.widget_tab_item_text_only, null);
        if(tabs.size() > position && position >= 0){
            FundDetailTab tab = tabs.get(position);
            ((TextView)v.findViewById(R.id.tab_item_text)).setText(tab.getTitleRes());
            ((TextView)v.findViewById(R.id.tab_item_text)).setTextColor(context.getResources().getColorStateList(R.color.selector_tab_text_color));
        }
        return v;
    }

    public CharSequence getTabTitle(int position) {
        // An out-of-range position returns the literal "Title".
        return tabs.size() > position && position >= 0?
                StringResources.getString(tabs.get(position).getTitleRes()) : "Title";
    }

    public int getTabPosition(int action){
        // action is an enum ordinal; an out-of-range value throws. Example: action 2 is
        // FUND_HISTORY_VALUE. That gives 2 when every tab was created, 1 when one earlier tab was
        // skipped, and -1 when this tab itself was skipped.
        FundDetailTab tab = FundDetailTab.values()[action];
        return tabs.indexOf(tab);
    }

    public FundDetailTab getTab(int position){
        // No bounds check, so an out-of-range position throws.
        return tabs.get(position);
    }

}
