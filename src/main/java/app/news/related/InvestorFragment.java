/*
 * Shows a symbol's institutional-investor history as a draggable chart, three summary values, a
 * value and date readout, and a list. Each onResume posts requestInvestors, which registers on the
 * market-info event bus, marks the list as loading and asks for the data. onEvent takes the reply,
 * unregisters, fills the chart and adapter, and settles list visibility. Picking a point on the
 * chart sends it to showCandle, which writes the text views kept by onMainViewCreated.
 */
package app.news.related;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.marker.EntrySelectionListener;
import app.util.DateTimeUtil;
import app.util.SymbolUtils;
import app.util.TextHelper;
import chart.Quote2;
import chart.QuoteList;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.InvestorType;
import com.fenmevia.android.common.widget.chart.trend.CYInvestorAnchorChart;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.model.data.quote.investor.InvestorCandleData;
import com.fenmevia.android.model.data.quote.investor.InvestorHeader;
import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager;

import java.util.ArrayList;
import java.util.Calendar;

import symbol.detail.InvestorAdapter;

public class InvestorFragment extends SymbolBaseFragment {

    protected RecyclerView investorList;
    protected CYInvestorAnchorChart investorChart;

    protected NestedScrollView nestedScroll;
    protected LottieAnimationView loadingView;
    protected AppCompatTextView qfiiText;
    protected AppCompatTextView itText;
    protected AppCompatTextView brkText;
    protected AppCompatTextView valueText;
    protected AppCompatTextView dateText;

    private InvestorAdapter investorAdapter;

    /**
     * Tints the legend dot with the type's color only when its background is a GradientDrawable.
     * For index symbols (isChineseName) the ForIndex title resource is used instead.
     */
    private void bindIndicator(View root, @IdRes int resId, InvestorType type) {
        LinearLayout view = root.findViewById(resId);
        AppCompatImageView indicator = view.findViewById(R.id.indicator);
        Drawable background = indicator.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(type.getColor());
        }
        AppCompatTextView description = view.findViewById(R.id.description);
        description.setText(isChineseName() ? type.getTitleStringResForIndex() : type.getTitleStringRes());
    }

    /**
     * Sets the block title and color, binds the matching legend entry, and returns the block's
     * value view so the caller can keep it for showCandle.
     */
    private AppCompatTextView bindSummaryBlock(View root, @IdRes int resId, @IdRes int indicatorId,
                                               InvestorType type) {
        LinearLayout view = root.findViewById(resId);
        AppCompatTextView title = view.findViewById(R.id.symbol_main_block_title);
        title.setText(isChineseName() ? type.getTitleStringResForIndex() : type.getTitleStringRes());
        title.setTextColor(type.getColor());
        AppCompatTextView value = view.findViewById(R.id.symbol_main_block_value);
        bindIndicator(root, indicatorId, type);
        return value;
    }

    /**
     * Posting defers the request to a later turn of the calling thread's message loop instead of
     * running it inside onResume.
     */
    private void scheduleRefresh() {
        new Handler().post(this::requestInvestors);
    }

    /**
     * The header row counts, so any successful load leaves at least 1 item and keeps the list
     * visible even with no entries.
     */
    private boolean hasInvestorData() {
        return investorAdapter.getItemCount() > 0;
    }

    /**
     * Registers before sending so the reply event can reach onEvent. With an empty symbolId
     * nothing is sent and the list is left untouched; otherwise updateListVisibility(true) keeps
     * it shown while loading.
     */
    private void requestInvestors() {
        if (!TextUtils.isEmpty(symbolId)) {
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().register(this);
            updateListVisibility(true);
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getInvestors(symbolId);
        }
    }

    /**
     * A null point, such as a click with nothing selected, leaves the readout unchanged. option1
     * to option3 feed the QFII, IT and BRK texts in that order.
     */
    private void showCandle(Quote2 ie) {
        if (ie != null) {
            boolean isChineseName = isChineseName();
            qfiiText.setText(SymbolUtils.formatVolume(ie.option1, isChineseName));
            itText.setText(SymbolUtils.formatVolume(ie.option2, isChineseName));
            brkText.setText(SymbolUtils.formatVolume(ie.option3, isChineseName));
            valueText.setText(TextHelper.formatTwoDecimals(ie.value));
            Calendar calendar = Calendar.getInstance();
            // dateInMillis holds seconds here: 86400 becomes 86,400,000 ms before formatting.
            calendar.setTimeInMillis(ie.dateInMillis * 1000L);
            dateText.setText(DateTimeUtil.formatYearMonthDay(calendar.getTime()));
        }
    }

    /**
     * true hides the loading view and shows the chart, false does the reverse, so exactly one of
     * them is visible.
     */
    private void setChartVisible(boolean shouldHideLoading) {
        loadingView.setVisibility(shouldHideLoading ? View.GONE : View.VISIBLE);
        investorChart.setVisibility(shouldHideLoading ? View.VISIBLE : View.GONE);
    }

    private void showChartData(QuoteList quoteList) {
        investorChart.setData(quoteList);
        setChartVisible(true);
    }

    /**
     * Does nothing while the fragment is not added. The list is hidden only when loading is over
     * and the adapter is empty; while loading it is always shown.
     */
    private void updateListVisibility(boolean isLoading) {
        if (!isAdded()) {
            return;
        }
        boolean shouldHide = !hasInvestorData() && !isLoading;
        investorList.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        if (!TextUtils.isEmpty(symbolId)) {
            if(SymbolUtils.isStockSymbol(symbolId)) {
                return (SymbolUtils.isTaiwanStockType(symbolId)) ? "stock_institutional_investor" : "global_stock_institutional_investor";
            }else{
                return "index_institutional_investor";
            }
        }
        return null;
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_symbol_investors;
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onMainViewCreated(View root) {
        nestedScroll = root.findViewById(R.id.nested_scroll_view);
        nestedScroll.setNestedScrollingEnabled(false);
        // The three value views are kept in fields for showCandle. The VALUE block below is wired
        // inline and always uses the non-index title.
        qfiiText = bindSummaryBlock(root, R.id.symbol_investor_qfii,
                R.id.symbol_investor_indicator_qfii, InvestorType.QFII);
        itText = bindSummaryBlock(root, R.id.symbol_investor_it, R.id.symbol_investor_indicator_it,
                InvestorType.IT);
        brkText = bindSummaryBlock(root, R.id.symbol_investor_brk, R.id.symbol_investor_indicator_brk,
                InvestorType.BRK);
        AppCompatTextView text = root.findViewById(R.id.symbol_investor_value_title);
        text.setText(InvestorType.VALUE.getTitleStringRes());
        text.setTextColor(InvestorType.VALUE.getColor());
        valueText = root.findViewById(R.id.symbol_investor_value_value);
        dateText = root.findViewById(R.id.symbol_investor_value_date);
        bindIndicator(root, R.id.symbol_investor_indicator_value, InvestorType.VALUE);

        investorList = root.findViewById(R.id.symbol_investor_list);
        investorList.setLayoutManager(new LinearLayoutManager(getContext()));

        investorChart = root.findViewById(R.id.symbol_investor_chart);
        investorChart.setDraggable(true);
        // onEntrySelected passes the touched point; onChartClicked re-reads the chart's current
        // selection, which showCandle ignores if null.
        investorChart.setOnTrendChartViewClickListener(new EntrySelectionListener() {
            @Override
            public void onEntrySelected(Quote2 e, int index) {
                showCandle(e);
            }

            @Override
            public void onChartClicked() {
                showCandle(investorChart.getSelectedCandleData());
            }
        });

        loadingView = root.findViewById(R.id.symbol_investor_loading);
        setChartVisible(false);
    }

    @Override
    protected void initMainView(View root, @Nullable Bundle savedInstanceState) {
        // hasInvestorData reads this adapter, so it must exist before updateListVisibility is
        // first called.
        investorAdapter = new InvestorAdapter(getContext(), isChineseName());
        investorList.setAdapter(investorAdapter);
        investorList.setNestedScrollingEnabled(false);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.symbol_detail_tab_three_institutional_investors;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unused")
    public void onEvent(MarketInfoManager.EventGetInvestors event) {
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        if (event.isSuccess() && !TextUtils.isEmpty(symbolId) && symbolId.equalsIgnoreCase(event.symbolId)) {
            if (event.investors != null) {
                ArrayList<InvestorCandleData> candleData = event.investors.getCandleData();
                QuoteList chartData = event.investors.getChartData();
                // Only here is the chart filled and shown; after a failure or a symbol mismatch it
                // keeps its loading state.
                showChartData(chartData);
                // The list shows at most the last 60 entries, newest first, below a header row.
                int limit = 60;
                ArrayList<Object> list = new ArrayList<>();
                if(candleData.size() > 60)
                    limit = 60;
                else
                    limit = candleData.size();
                // For 100 entries, limit is 60 and subList(40, 100) yields entries 40 to 99;
                // inserting each at index 0 leaves 99 first and 40 last. With 0 entries only the
                // header remains.
                for (InvestorCandleData item : candleData.subList(candleData.size() - limit, candleData.size())) {
                    list.add(0, item);
                }
                InvestorHeader header = new InvestorHeader();
                list.add(0, header);
                investorAdapter.clearItems();
                investorAdapter.addItems(list);
            }
        }
        // Runs on every reply so the loading state ends; with nothing loaded the list is then
        // hidden.
        updateListVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleRefresh();
    }

    @Override
    public void onDestroy() {
        // Drops the registration if the fragment is destroyed before a reply arrives.
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onQuote(Quote info) {
    }
}
