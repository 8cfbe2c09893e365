/*
 * Shows a fund's portfolio breakdown: a pie chart that toggles between asset and region
 * allocation, a horizontal bar chart of industries, and a list of holdings. Requests go to the
 * fund manager, and results come back as event-bus events, which this fragment receives from
 * onResume until onPause. Pie entries and their dates are cached per type (0 for assets, 1 for
 * regions). showType either draws the cached entries or, when none exist yet and a fund id is set,
 * requests them; the matching event then fills the cache and calls showType again. Industries and
 * holdings are requested on every refresh and are not cached.
 */
package fund;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.chart.CYHorizontalBarChart;
import com.fenmevia.android.common.widget.chart.CYPieChartWithLegendRight;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.model.data.fund.holdings.FundHoldingsHeader;
import com.fenmevia.android.model.data.fund.holdings.FundIndustriesItem;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentAsset;
import com.fenmevia.android.model.data.fund.holdings.FundInvestmentRegion;
import com.fenmevia.android.network.manager.fund.manager.FundManager;
import com.github.mikephil.charting.data.PieEntry;

import app.fund.ui.FundHoldingsAdapter;
import app.util.Logger2;
import chart.data.LabeledValue;
import analytics.AnalyticsAction;

import java.util.ArrayList;
import java.util.HashMap;

public class FundHoldingRatioFragment extends BaseFundFragment {
    final String tag = "FundHoldingRationFragment";
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ArrayList<PieEntry>> entriesByType = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> dateByType = new HashMap<>();
    private AppCompatTextView dateText;
    private AppCompatTextView titleText;
    private AppCompatTextView assetButton;
    private AppCompatTextView regionButton;
    /**
     * One listener serves both toggle buttons, and onTypeClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = this::onTypeClick;
    private CYPieChartWithLegendRight pieChart;
    private CYHorizontalBarChart industriesChart;
    private View industriesEmpty;
    private RecyclerView holdingsList;
    private FundHoldingsAdapter holdingsAdapter;

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_holding_ratio;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        dateText = (AppCompatTextView) mainView.findViewById(R.id.holdings_ratio_date);
        titleText = (AppCompatTextView) mainView.findViewById(R.id.holdings_ratio_title);
        pieChart = (CYPieChartWithLegendRight) mainView.findViewById(R.id.holdings_ratio_pie_chart);

        assetButton = (AppCompatTextView) mainView.findViewById(R.id.holdings_ratio_asset);
        assetButton.setOnClickListener(clickListener);

        regionButton = (AppCompatTextView) mainView.findViewById(R.id.holdings_ratio_region);
        regionButton.setOnClickListener(clickListener);

        industriesChart = (CYHorizontalBarChart) mainView.findViewById(R.id.holdings_industries_bar_chart);
        industriesEmpty = mainView.findViewById(R.id.holdings_industries_empty_container);
        holdingsList = (RecyclerView) mainView.findViewById(R.id.fund_holdings_recycler_view);
        holdingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        holdingsList.setHasFixedSize(true);
        holdingsList.setNestedScrollingEnabled(false);
        holdingsAdapter = new FundHoldingsAdapter(getContext());
        holdingsList.setAdapter(holdingsAdapter);
    }

    @Override
    protected View createTitleBar(LayoutInflater mInflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_tab_holding_ratio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() instanceof FundDetailFragment2) {
        }
    }

    public void onEvent(FundManager.EventFundInvestmentByAssets event) {
        if (event.isSuccess()) {
            if (event.getFundInvestmentAssets() != null) {
                ArrayList<PieEntry> entries = new ArrayList<>();

                for (FundInvestmentAsset asset : event.getFundInvestmentAssets()) {
                    // Asset values are multiplied by 100 before charting, so 0.35 becomes 35.
                    entries.add(new PieEntry(asset.getValue() * 100.0F, asset.getName()));
                }

                // Caching under type 0 lets later toggles and resumes draw the asset chart without
                // a new request. The showType(0) call then switches the display to assets, even if
                // regions were selected.
                entriesByType.put(0, entries);
                dateByType.put(0, event.getPortfolioDateString());
                showType(0);
            } else {
                Logger2.logInfo(tag, "event.fundInvestmentAssets is null");
            }
        } else {
            Logger2.logInfo(tag, "getFundInvestmentByAssets() fail");
        }

    }

    @Override
    public void onPause() {
        // Unregistering stops result events from reaching the views while paused; onResume
        // registers again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);
        super.onPause();
    }

    private void loadHoldings() {
        // With no fund id, neither request is sent, and the industries chart and holdings list
        // keep their current content.
        if (!TextUtils.isEmpty(fundId)) {
            MainApplication.getInstance().getFundCenter().getFundManager().getFundIndustries(fundId);
            MainApplication.getInstance().getFundCenter().getFundManager().getFundHoldings(fundId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before refresh so that the events answering refresh's requests are
        // received.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().register(this);
        (new Handler()).post(this::refresh);
    }

    /**
     * Shows the asset view, from the cache or through a new request, and reloads industries and
     * holdings. Regions are requested only when the region toggle is tapped.
     */
    private void refresh() {
        showType(0);
        loadHoldings();
    }

    public void onEvent(FundManager.EventFundInvestmentByRegions event) {
        if (event.isSuccess()) {
            if (event.getFundInvestmentRegions() != null) {
                ArrayList<PieEntry> entries = new ArrayList<>();

                for (FundInvestmentRegion region : event.getFundInvestmentRegions()) {
                    // Region values are charted as received, with no scaling.
                    entries.add(new PieEntry(region.getValue(), region.getName()));
                }

                // Cached under type 1, so tapping back to regions later draws without a new
                // request. The showType(1) call switches the display to regions.
                entriesByType.put(1, entries);
                dateByType.put(1, event.getPortfolioDateString());
                showType(1);
            } else {
                Logger2.logInfo(tag, "event.fundInvestmentRegions is null");
            }
        } else {
            Logger2.logInfo(tag, "getFundInvestmentByRegions() fail");
        }

    }

    public void onEvent(FundManager.EventFundIndustries event) {
        if (event.isSuccess()) {
            // On success, a null or empty list swaps the chart for the empty panel. A failed
            // result changes neither view.
            if (event.getFundIndustriesItems() != null && !event.getFundIndustriesItems().isEmpty()) {
                ArrayList<LabeledValue> list = new ArrayList<>();
                int position = 0;

                // items are added in reverse order
                for (int i = event.getFundIndustriesItems().size() - 1; i >= 0; --i) {
                    FundIndustriesItem item = event.getFundIndustriesItems().get(i);
                    // Positions run from the last item to the first. For items A, B, C the chart
                    // gets C at position 0, B at 1 and A at 2.
                    list.add(new LabeledValue(position, item.getValue(), item.getName()));
                    position += 1;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) industriesChart.getLayoutParams();
                // Chart height is 32 dp per industry plus 18 dp, so five items give 178 dp,
                // converted to pixels. The cast requires the chart's parent to be a
                // RelativeLayout.
                layoutParams.height = (int) AppUtils.dpToPx(event.getFundIndustriesItems().size() * 32 + 18);
                industriesChart.setLayoutParams(layoutParams);
                industriesChart.setData(list);

                industriesChart.setVisibility(View.VISIBLE);
                industriesEmpty.setVisibility(View.GONE);
            } else {
                industriesChart.setVisibility(View.GONE);
                industriesEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onEvent(FundManager.EventFundHoldings event) {
        if (event.isSuccess()) {
            if (event.getFundHoldingsItems() != null) {
                // The list is rebuilt with the header first and the holdings after it, so position
                // 0 is the header. A null list is only logged, and the old rows stay.
                holdingsAdapter.clearItems();
                holdingsAdapter.addItem(new FundHoldingsHeader());
                holdingsAdapter.addItems(event.getFundHoldingsItems());
            } else {
                Logger2.logInfo(tag, "event.fundHoldingsItems is null");
            }
        } else {
            Logger2.logInfo(tag, "getFundHoldings() fail");
        }

    }

    private void onTypeClick(View v) {
        // The analytics action depends on the inherited fromPortfolio flag. The event name is a
        // fixed prefix, then a segment for the chosen type, then the inherited fromName.
        AnalyticsAction action = fromPortfolio ? AnalyticsAction.PORTFOLIO_INFO_CLICK : AnalyticsAction.OTHER_INFO_CLICK;
        String name = "基金_資產配置";
        // A view id that matches neither button changes no display and leaves the type segment out
        // of the event name.
        switch (v.getId()) {
            case R.id.holdings_ratio_asset:
                showType(0);
                name += "_資產_";
                break;
            case R.id.holdings_ratio_region:
                showType(1);
                name += "_地區_";
                break;
        }
        name += fromName;
        MainApplication.getInstance().logEvent(action, name);
    }

    @Override
    public String getScreenName() {
        return "fund_shareholding";
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    /**
     * Title, date and button selection update at once even when entries are missing. In that case
     * the chart keeps its previous data until the requested event arrives and calls this again.
     * With no entries and no fund id, nothing is requested.
     */
    private void showType(int type) {
        ArrayList<PieEntry> entries = entriesByType.get(type);
        titleText.setText(type == 0 ? R.string.share_holdings_by_asset_title : R.string.share_holdings_by_region_title);
        dateText.setText(dateByType.get(type));
        assetButton.setSelected(type == 0);
        regionButton.setSelected(type == 1);
        if (entries != null) {
            // The type is passed through to the chart along with the entries.
            pieChart.setDataWithOptions(entries, true, false, type);
        } else if (!TextUtils.isEmpty(fundId)) {
            if (type == 0) {
                MainApplication.getInstance().getFundCenter().getFundManager().getFundInvestmentByAssets(fundId);
            } else {
                MainApplication.getInstance().getFundCenter().getFundManager().getFundInvestmentByRegions(fundId);
            }
        }

    }

    /**
     * Fund detail and NAV updates are ignored; every chart here is filled by its own requests.
     */
    @Override
    public void onFundDetail(FundDetail fundDetail) {
        // empty
    }

    @Override
    public void onFundNav(FundNavData navData) {
        // do nothing
    }
}
