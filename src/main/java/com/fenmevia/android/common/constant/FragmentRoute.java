/*
 * Ties each navigation route constant to a BaseFragment subclass, grouped as app info, account
 * binding, web view and funds. The class objects are stored as given and handed out through
 * getTarget.
 */
package com.fenmevia.android.common.constant;

import app.resources.ids.BaseFragment;
import app.terms.AccountBindingPickerFragment;
import app.terms.BindingFinishFragment;
import app.terms.BindingFragment;
import com.fenmevia.android.common.widget.webview.WebViewFragment;
import com.fenmevia.android.fragment.fund.fragment.FundDetailFragment;
import fund.filter.FundFilterFragment;
import fund.FundDetailFragment2;
import app.info.AboutFragment;
import app.info.CopyrightFragment;

/**
 * Maps each route to the fragment class it opens.
 */
public enum FragmentRoute {
    ABOUT_FRAGMENT(AboutFragment.class),
    COPYRIGHT_FRAGMENT(CopyrightFragment.class),

    ACCOUNT_BINDING_PICKER_FRAGMENT(AccountBindingPickerFragment.class),
    BINDING_FRAGMENT(BindingFragment.class),
    BINDING_FINISH_FRAGMENT(BindingFinishFragment.class),

    WEB_VIEW_FRAGMENT(WebViewFragment.class),
    /**
     * The landing and detail routes open two different fund fragment classes from different
     * packages.
     */
    FUND_LANDING_FRAGMENT(FundDetailFragment2.class),
    FUND_DETAIL_FRAGMENT(FundDetailFragment.class),
    FUND_MARKET_FILTER_FRAGMENT(FundFilterFragment.class);

    private Class<? extends BaseFragment> target;

    FragmentRoute(Class<? extends BaseFragment> target) {
        this.target = target;
    }

    /**
     * Returns a class, not an instance; creating the fragment is left to the caller.
     */
    public Class<? extends BaseFragment> getTarget() {
        return target;
    }
}
