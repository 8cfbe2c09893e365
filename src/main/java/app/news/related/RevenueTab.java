/*
 * Shows monthly revenue for the fragment's symbol as a draggable chart, a block of figures for one
 * selected month, and a newest-first list. On resume it posts loadRevenue, which registers on the
 * market info event bus, keeps the list visible while loading and requests revenue. onEvent
 * unregisters and, for a successful reply about the same symbol, fills the chart and the list
 * adapter. Clicking the chart or selecting an entry passes a candle to bindCandle, which fills the
 * figure views. A loading animation stands in for the chart until chart data arrives.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.RevenueType;
import com.fenmevia.android.common.widget.chart.trend.CYRevenueAnchorChart;
import com.fenmevia.android.model.data.finance.revenue.RevenueCandleData;
import com.fenmevia.android.model.data.finance.revenue.RevenueHeader;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager;

import app.chart.marker.EntrySelectionListener;

import chart.QuoteList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import chart.Quote2;

import symbol.detail.RevenueAdapter;

import app.util.DateTimeUtil;

import app.util.SymbolUtils;

import app.util.TextHelper;

public class RevenueTab extends SymbolBaseFragment {

    // --- 初始化 View 與變數 ------------------------------------------------------
    protected AppCompatTextView saleMonthText;
    protected AppCompatTextView revenueValueText;
    protected AppCompatTextView valueDateText;
    protected AppCompatTextView yoyText;
    protected AppCompatTextView saleAccumulatedText;
    protected AppCompatTextView yoyAccumulatedText;
    protected RecyclerView revenueList;
    protected CYRevenueAnchorChart revenueChart;

    protected NestedScrollView nestedScrollView;
    protected LottieAnimationView loadingView;
    /**
     * Created in initMainView; hasRevenueItems reads it, so list visibility can only be recomputed
     * after that has run.
     */
    private RevenueAdapter revenueAdapter;

    @Override
    protected Integer getTitleResId() {
        return R.string.symbol_detail_tab_revenue;
    }

    // --- 綁定畫面 ---------------------------------------------------------------
    private void bindIndicator(View v, int containerId, RevenueType type) {
        // Gives a legend entry the same color and title as its RevenueType. The dot is tinted only
        // when its background is a GradientDrawable; any other drawable keeps its own color.
        LinearLayout container = v.findViewById(containerId);
        AppCompatImageView indicator = container.findViewById(R.id.indicator);
        Drawable d = indicator.getBackground();
        if (d instanceof GradientDrawable) {
            GradientDrawable shapeDrawable = (GradientDrawable) d;
            shapeDrawable.setColor(type.getColor());
        }
        AppCompatTextView description = container.findViewById(R.id.description);
        description.setText(type.getTitleStringRes());
    }

    /**
     * A main figure block takes its title text and color from the RevenueType and styles the
     * matching legend indicator the same way. It returns the block's value view for bindCandle to
     * fill.
     */
    private AppCompatTextView bindBlock(View v, int containerId, int indicatorContainerId, RevenueType type) {
        View block = v.findViewById(containerId);
        AppCompatTextView title = block.findViewById(R.id.symbol_main_block_title);
        title.setText(type.getTitleStringRes());
        title.setTextColor(type.getColor());
        AppCompatTextView value = block.findViewById(R.id.symbol_main_block_value);

        bindIndicator(v, indicatorContainerId, type);

        return value;
    }

    /**
     * Sub blocks only get a label from titleResId, without any color, and return their value view.
     */
    private AppCompatTextView bindSubBlock(View v, int containerId, int titleResId) {
        View subBlock = v.findViewById(containerId);
        AppCompatTextView title = subBlock.findViewById(R.id.symbol_sub_block_title);
        title.setText(titleResId);
        return subBlock.findViewById(R.id.symbol_sub_block_value);
    }

    // --- 載入狀態 ---------------------------------------------------------------
    private void scheduleLoad() {
        // Deferred through a Handler so the request runs after onResume returns; loadRevenue then
        // checks isResumed before registering.
        new Handler().post(this::loadRevenue);
    }

    private boolean hasRevenueItems() {
        // Counts every adapter entry, the header included, and onEvent adds the header only
        // together with data rows.
        return revenueAdapter.getItemCount() > 0;
    }

    // --- 連接頁面 ---------------------------------------------------------------
    @Override
    protected int getMainViewLayout() {
        return R.layout.container_symbol_revenue;
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onMainViewCreated(View v) {
        nestedScrollView = v.findViewById(R.id.nested_scroll_view);
        // Nested scrolling is turned off on the scroll view and, in initMainView, on the list, so
        // the list does not scroll on its own inside the page.
        nestedScrollView.setNestedScrollingEnabled(false);

        saleMonthText = bindBlock(v, R.id.symbol_revenue_sale_month, R.id.symbol_revenue_indicator_sale_month, RevenueType.SALE_MONTH);
        revenueValueText = bindBlock(v, R.id.symbol_revenue_value, R.id.symbol_revenue_indicator_value, RevenueType.VALUE);
        valueDateText = v.findViewById(R.id.symbol_revenue_value_date);
        yoyText = bindSubBlock(v, R.id.symbol_revenue_yoy, R.string.symbol_revenue_yoy);
        saleAccumulatedText = bindSubBlock(v, R.id.symbol_revenue_sale_accumulated, R.string.symbol_revenue_sale_accumulated);
        yoyAccumulatedText = bindSubBlock(v, R.id.symbol_revenue_yoy_accumulated, R.string.symbol_revenue_yoy_accumulated);

        revenueList = v.findViewById(R.id.symbol_revenue_list);
        revenueList.setLayoutManager(new LinearLayoutManager(getContext()));

        revenueChart = v.findViewById(R.id.symbol_revenue_chart);
        revenueChart.setDraggable(true);

        // A plain click shows whatever candle the chart currently has selected; when that is null,
        // bindCandle changes nothing. Selecting an entry shows that entry directly.
        revenueChart.setOnTrendChartViewClickListener(new EntrySelectionListener() {
            @Override
            public void onChartClicked() {
                Quote2 model = revenueChart.getSelectedCandleData();
                bindCandle(model);
            }

            @Override
            public void onEntrySelected(Quote2 e, int dataSetIndex) {
                bindCandle(e);
            }
        });

        loadingView = v.findViewById(R.id.symbol_revenue_loading);

        // Passing false shows the loading animation and hides the chart; showChart later passes
        // true to swap them.
        setChartVisible(false);
    }

    @Override
    protected void initMainView(View v, Bundle savedInstanceState) {
        revenueAdapter = new RevenueAdapter(getContext());
        revenueList.setAdapter(revenueAdapter);
        revenueList.setNestedScrollingEnabled(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public void onQuote(Quote quote) {

    }

    @Override
    public String getScreenName() {
        if (!TextUtils.isEmpty(symbolId) && SymbolUtils.isStockSymbol(symbolId)) {
            if (SymbolUtils.isTaiwanStockType(symbolId)) {
                // Only Taiwan stocks get their own name; every other stock symbol maps to the
                // global name, and an empty or non-stock symbol gives null.
                return "stock_operating_revenue";
            } else {
                return "global_stock_operating_revenue";
            }
        } else {
            return null;
        }
    }

    // --- 綁定畫面 ---------------------------------------------------------------
    private void loadRevenue() {
        // onResume posts this load; one that runs after onPause is dropped, so the tab is not left
        // registered, and the next onResume posts it again.
        if (!TextUtils.isEmpty(symbolId) && isResumed()) {
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().register(this);
            // Passing true keeps the list visible while the request is pending, even when the
            // adapter is still empty.
            updateListVisibility(true);
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getRevenue(symbolId);
        }
    }

    /**
     * Reads revenue figures out of a generic Quote2. open fills the sale-month block and value the
     * accumulated sales, both divided by 100000 before two-decimal formatting, so open 2500000
     * becomes 25.0 first. close is shown as is, high is the year-over-year rate and low the
     * accumulated one. A null model leaves every view unchanged.
     */
    private void bindCandle(Quote2 model) {

        if (model != null) {
            saleMonthText.setText(TextHelper.formatTwoDecimals(model.open / 100000.0f));
            saleAccumulatedText.setText(TextHelper.formatTwoDecimals(model.value / 100000.0f));
            revenueValueText.setText(TextHelper.formatTwoDecimals(model.close));
            //年增率
            yoyText.setText(TextHelper.formatWithDefaults(model.high, true, true));
            //累計年增率
            yoyAccumulatedText.setText(TextHelper.formatWithDefaults(model.low, true, true));
            //日期
            Calendar calendar = Calendar.getInstance();
            // time is in seconds. Multiplying by the long literal keeps the millisecond product in
            // long arithmetic, so it cannot overflow int before it becomes a calendar date.
            calendar.setTimeInMillis(model.time * 1000L);
            valueDateText.setText(DateTimeUtil.formatYearMonth(calendar.getTime()));

        }
    }

    private void setChartVisible(boolean loading) {
        // A true argument hides the loading animation and shows the chart; false does the reverse.
        loadingView.setVisibility(loading ? View.GONE : View.VISIBLE);
        revenueChart.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showChart(QuoteList model) {
        revenueChart.setData(model);
        setChartVisible(true);
    }

    private void updateListVisibility(boolean isLoading) {
        // Skips the update when the fragment is not added. Otherwise the list shows while loading
        // or while it holds entries, so an empty adapter after a finished load hides it.
        if (!isAdded()) {
            return;
        }
        boolean showList = hasRevenueItems() || isLoading;
        revenueList.setVisibility(showList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh revenue request.
        scheduleLoad();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in loadRevenue, so no revenue event reaches this fragment
        // while it is paused.
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        super.onPause();
    }

    /**
     * Unregisters at once, so each load handles one reply. Only a success for the same symbol,
     * with case ignored and revenue present, updates the chart and the list. List visibility is
     * recomputed in every case with loading marked finished.
     */
    public void onEvent(MarketInfoManager.EventGetRevenue event) {
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);

        if (event.isSuccess()
                && !TextUtils.isEmpty(this.symbolId)
                && this.symbolId.equalsIgnoreCase(event.symbolId)
                && null != event.revenue) {

            ArrayList<RevenueCandleData> dataList = event.revenue.getCandleData();
            // Chart data comes separately from the candle list; setting it also swaps the loading
            // animation for the chart.
            showChart(event.revenue.getChartData());

            ArrayList<Object> dataListInject = new ArrayList<>();
            {
                // Keeps at most the last 60 entries. With 75 entries, size becomes 60 and
                // subList(15, 75) is taken; with 40 entries, subList(0, 40) keeps them all.
                int limit = 60;
                int size = dataList.size();
                if (size > limit) {
                    size = limit;
                }
                List<RevenueCandleData> flatData = dataList.subList(dataList.size() - size, dataList.size());
                for(RevenueCandleData data : flatData) {
                    //反轉為由新到舊
                    dataListInject.add(0, data);
                }

                //最上方放個header
                dataListInject.add(0, new RevenueHeader());
            }

            // Clearing before adding makes each reply replace the previous rows rather than
            // append, leaving the header plus up to 60 rows.
            revenueAdapter.clearItems();
            revenueAdapter.addItems(dataListInject);
        }
        updateListVisibility(false);
    }
}
