/*
 * Backs a pager with one page per MarketTab, overview then related news. The constructor
 * instantiates each tab class once, filling tabs and the inherited fragments list in step.
 * createFragment builds a fresh instance with the given Bundle and swaps it into that slot.
 */
package com.fenmevia.android.fragment.market.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import java.util.LinkedList;

import app.base.TitleBarFragment;
import app.news.related.CryptoNewsTab;
import app.news.related.OverviewFragment;
import resources.StringResources;
import pager.FragmentPagerAdapterBase;

public class TabPagerAdapter extends FragmentPagerAdapterBase {

    /**
     * Declaration order is tab order. Each constant pairs a fragment class with its title string
     * resource, and the class needs an accessible no-argument constructor for newInstance.
     */
    public enum MarketTab {
        OVERVIEW( OverviewFragment.class, R.string.symbol_detail_tab_overview),
        RELATED_NEWS(CryptoNewsTab.class, R.string.symbol_detail_tab_related_news);
        private final Class<? extends TitleBarFragment> mTabClass;
        private final int mStringRes;

        MarketTab(Class<? extends TitleBarFragment> tabClass, int stringRes) {
            this.mTabClass = tabClass;
            this.mStringRes = stringRes;
        }

        public int getStringRes() {
            return mStringRes;
        }

        public Class<? extends TitleBarFragment> getTabClass() {
            return mTabClass;
        }
    }

    private final LinkedList<MarketTab> tabs = new LinkedList<>();
    private final Bundle arguments;

    public TabPagerAdapter(FragmentActivity activity, Bundle bundle) {
        super(activity);
        arguments = bundle;
        for (MarketTab tab:  MarketTab.values()) {
            try {
                TitleBarFragment fragment = tab.getTabClass().newInstance();
                // Added only after newInstance succeeds, so a failing class is skipped and tabs
                // and fragments keep matching indices.
                tabs.add(tab);
                fragments.add(fragment);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Fragment createFragment(int position) {
        TitleBarFragment fragment;
        try {
            fragment = tabs.get(position).getTabClass().newInstance();
            if (arguments != null){
                fragment.setArguments(arguments);
            }
            // The new instance replaces the one made in the constructor, so the list holds the
            // fragment actually created for the page.
            fragments.set(position, fragment);
            return fragment;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            // The fallback gets no arguments and is not stored in the fragments list.
            return new OverviewFragment();
        }

    }


    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public View createTabView(int position) {
        View mView = LayoutInflater.from(StringResources.getContext()).inflate(R.layout.widget_tab_item_text_only, null);
        // Out-of-range positions return the inflated layout with its text left untouched.
        if(tabs.size() > position && position >=0){
            MarketTab tab = tabs.get(position);
            ((TextView) mView.findViewById(R.id.tab_item_text)).setText(tab.getStringRes());
            ((TextView) mView.findViewById(R.id.tab_item_text)).setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color));
        }
        return mView;

    }

    public CharSequence getTabTitle(int position) {
        // With two tabs, position 2 or -1 yields the literal "Title".
        return tabs.size() > position && position >=0 ? StringResources.getString(tabs.get(position).getStringRes()) : "Title";
    }

    public MarketTab getTab(int position){
        // There is no bounds check here: LinkedList.get throws IndexOutOfBoundsException for
        // positions outside the list.
        return tabs.get(position);
    }


}
