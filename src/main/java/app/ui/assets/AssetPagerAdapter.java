/*
 * Supplies the asset-detail tabs to a pager, pairing each AssetTab with a fragment class and a
 * title string. The constructor creates each tab's fragment by reflection and appends the tab to
 * tabs and the fragment to the inherited fragments list together, so the two lists stay
 * index-aligned. createFragment later builds a fresh instance for a position and overwrites that
 * slot, while titles and tab views are looked up by the same position.
 */
package app.ui.assets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import app.base.TitleBarFragment;
import app.myasset.detail.AssetAllocationFragment;
import app.myasset.detail.DividendHistoryFragment;
import app.myasset.detail.InvestmentTargetFragment;
import app.myasset.detail.PerformanceFragment;
import app.myasset.detail.TransactionHistoryFragment;
import app.news2.NewsLandingFragment2;
import pager.FragmentPagerAdapterBase;
import resources.StringResources;

import java.util.LinkedList;

public class AssetPagerAdapter extends FragmentPagerAdapterBase {


    /**
     * Only tabs whose fragment could be created, in enum order; pager positions index into this
     * list.
     */
    private LinkedList<AssetTab> tabs = new LinkedList<>();

    /**
     * Kept so that createFragment gives new instances the same arguments the constructor used.
     */
    private Bundle args;

    public enum AssetTab{
        PERFORMANCE(PerformanceFragment.class, R.string.my_asset_detail_tab_performance),
        INVESTMENT_TARGET(InvestmentTargetFragment.class, R.string.my_asset_detail_tab_investment_target),
        ASSET(AssetAllocationFragment.class, R.string.my_asset_detail_tab_asset),
        TRANSACTION(TransactionHistoryFragment.class, R.string.my_asset_detail_tab_transaction),
        DIVIDEND(DividendHistoryFragment.class, R.string.my_asset_detail_tab_dividend);

        private Class<? extends TitleBarFragment> mTabClass;
        private int mStringRes;

        AssetTab(Class<? extends TitleBarFragment> cls, int str){
            this.mTabClass = cls;
            this.mStringRes = str;
        }
        public int getTitleRes(){
            return mStringRes;
        }

        public Class<? extends TitleBarFragment> getFragmentClass() {
            return mTabClass;
        }

    }

    public AssetPagerAdapter(FragmentActivity activity, Bundle arg){
        super(activity);
        this.args = arg;
        TitleBarFragment f;
        for(AssetTab tab : AssetTab.values()){
            try {
                f = (TitleBarFragment) tab.getFragmentClass().newInstance();
                f.setArguments(arg);
                // The tab is added only after instantiation succeeds, so a failing tab is dropped
                // entirely and getItemCount counts only usable tabs.
                tabs.add(tab);
                fragments.add(f);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public TitleBarFragment createFragment(int i) {
        TitleBarFragment f;
        try {
            f = (TitleBarFragment) tabs.get(i).getFragmentClass().newInstance();
            f.setArguments(args);
            fragments.set(i, f);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            // The pager still gets a fragment, but the fragments slot is left unchanged in this
            // case.
            f = new NewsLandingFragment2();
        }
        return f;
    }
    
    public View createTabView(int i){
        View v = LayoutInflater.from(StringResources.getContext()).inflate(R.layout.widget_tab_item_text_only, null);
        // An out-of-range position returns the inflated view with the layout's default text and
        // color.
        if(tabs.size() > i && i >= 0){
            AssetTab tabEnumData = tabs.get(i);
            ((TextView)v.findViewById(R.id.tab_item_text)).setText(tabEnumData.getTitleRes());
            ((TextView)v.findViewById(R.id.tab_item_text)).setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color));
        }
        return v;
    }

    public CharSequence getTabTitle(int i){
        if(tabs.size() > i && i >= 0)
            return  StringResources.getString(tabs.get(i).getTitleRes());
        return "Title";
    }

    public int getTabPosition(int i){
        // Maps an enum ordinal to a pager position: DIVIDEND (4) gives 4 when all tabs loaded, or
        // 3 if one earlier tab was dropped; a dropped tab gives -1, and an ordinal outside 0 to 4
        // throws.
        return tabs.indexOf(AssetTab.values()[i]);
    }
}
