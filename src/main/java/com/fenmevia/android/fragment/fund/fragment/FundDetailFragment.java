/*
 * Shows one fund's overview. The hosting screen hands the detail to onFundDetail; the tag list is
 * requested in onResume and filled from the event that answers it. The detail can come before or
 * after the views are found, so showDetail runs from both onFundDetail and initMainView and does
 * nothing until both exist. Each resume registers on the fund manager's event bus, and the first
 * tag event unregisters the fragment, so each request gets one answer.
 */
package com.fenmevia.android.fragment.fund.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.network.manager.fund.manager.FundManager;

import app.fund.ui.FundTagAdapter;
import app.util.SymbolUtils;
import fund.BaseFundFragment;

/**
 * Overview tab of a fund: its net asset value with the day's change, category, currency and tags.
 * The detail comes from the hosting screen; the tags are fetched on every resume.
 */
public class FundDetailFragment extends BaseFundFragment {
    private AppCompatTextView navText, changeText, dateText, categoryText, currencyText;
    private FundTagAdapter tagAdapter;
    private FundDetail fundDetail;

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_overview;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        navText = mainView.findViewById(R.id.fund_overview_nav);
        changeText = mainView.findViewById(R.id.fund_overview_change);
        dateText = mainView.findViewById(R.id.fund_overview_date);
        categoryText = mainView.findViewById(R.id.fund_overview_category);
        currencyText = mainView.findViewById(R.id.fund_overview_currency);
    }

    @Override
    protected View createTitleBar(LayoutInflater mInflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        RecyclerView tags = mainView.findViewById(R.id.fund_overview_tags);
        tagAdapter = new FundTagAdapter(getContext());
        tags.setLayoutManager(new LinearLayoutManager(getContext()));
        tags.setAdapter(tagAdapter);
        showDetail();
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_tab_overview;
    }

    // The detail may arrive before the views exist; it is then shown once they do.
    private void showDetail() {
        // navText stands for all the text views, which are found together in onMainViewCreated.
        if (fundDetail == null || navText == null) return;
        navText.setText(fundDetail.getNavDisplayString());
        // The change comes first, then the percent in brackets; the colour comes from SymbolUtils
        // applied to the raw change value.
        changeText.setText(fundDetail.getChangeDisplayString() + " (" + fundDetail.getChangePercentDisplayString() + ")");
        changeText.setTextColor(SymbolUtils.getChangeColor(fundDetail.getChange()));
        dateText.setText(fundDetail.getPriceDataDisplayString());
        categoryText.setText(fundDetail.getCategoryAbbr());
        currencyText.setText(fundDetail.getClassCurrencyName());
    }

    public void onEvent(FundManager.EventFundTag event) {
        // Unregistering first means further tag events are ignored until the next resume registers
        // again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);
        if (event.isSuccess()) {
            // A failed fetch keeps the tags already shown; a success replaces them.
            tagAdapter.clearTags();
            tagAdapter.addTags(event.getFundTags());
        }
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the request means an answer that arrives at once is not missed;
        // fundId comes from the base fragment.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().register(this);
        MainApplication.getInstance().getFundCenter().getFundManager().getFundTags(fundId);
    }

    @Override
    public String getScreenName() {
        return "fund_overview";
    }

    @Override
    public void onFundDetail(FundDetail fundDetail) {
        // A null detail leaves whatever is shown in place.
        if (fundDetail == null) return;
        this.fundDetail = fundDetail;
        showDetail();
    }

    @Override
    public void onFundNav(FundNavData navData) {
        // the header shows the detail's own nav
    }
}
