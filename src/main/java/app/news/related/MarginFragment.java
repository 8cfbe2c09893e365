/*
 * Shows a symbol's margin-trading and short-selling history as a draggable chart, two summary
 * values, a value and date readout, and a list. Index symbols (isChineseName) use a separate chart
 * view and the MARGIN_MONEY block, others the margin chart and MARGIN_SHARE. Only the chosen chart
 * is looked up, so every chart access branches on the same cached flag. onResume posts
 * requestMargin, which registers on the event bus and requests data; onEvent unregisters, fills
 * the chart and adapter, and updates list visibility.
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
import com.fenmevia.android.common.constant.MarginType;
import com.fenmevia.android.common.widget.chart.trend.CYIndexMarginAnchorChart;
import com.fenmevia.android.common.widget.chart.trend.CYMarginAnchorChart;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.model.data.quote.margin.MarginCandleData;
import com.fenmevia.android.model.data.quote.margin.MarginHeader;
import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager;

import java.util.ArrayList;
import java.util.Calendar;

import symbol.detail.MarginAdapter;

public class MarginFragment extends SymbolBaseFragment {

    protected RecyclerView marginList;
    protected CYMarginAnchorChart marginChart;
    protected CYIndexMarginAnchorChart indexMarginChart;

    protected NestedScrollView nestedScroll;
    protected LottieAnimationView loadingView;
    protected AppCompatTextView marginTradingText;
    protected AppCompatTextView shortSellingText;
    protected AppCompatTextView valueText;
    protected AppCompatTextView dateText;

    private MarginAdapter marginAdapter;

    /**
     * Unlike the investor tab, the title never switches to an index resource here. The dot is
     * tinted only when its background is a GradientDrawable.
     */
    private void bindIndicator(View root, @IdRes int resId, MarginType type) {
        LinearLayout view = root.findViewById(resId);
        AppCompatImageView indicator = view.findViewById(R.id.indicator);
        Drawable background = indicator.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(type.getColor());
        }
        AppCompatTextView description = view.findViewById(R.id.description);
        description.setText(type.getTitleStringRes());
    }

    /**
     * Sets the title and color, binds the legend entry at indicatorId, and returns the value view
     * that showCandle later fills.
     */
    private AppCompatTextView bindSummaryBlock(View root, @IdRes int resId,
                                               @IdRes int indicatorId, MarginType type) {
        LinearLayout view = root.findViewById(resId);
        AppCompatTextView title = view.findViewById(R.id.symbol_main_block_title);
        title.setText(type.getTitleStringRes());
        title.setTextColor(type.getColor());
        AppCompatTextView value = view.findViewById(R.id.symbol_main_block_value);
        bindIndicator(root, indicatorId, type);
        return value;
    }

    /**
     * Posting defers requestMargin to a later turn of the calling thread's message loop rather
     * than running it inside onResume.
     */
    private void scheduleRefresh() {
        new Handler().post(this::requestMargin);
    }

    /**
     * The header row counts, so a successful load with no entries still gives 1.
     */
    private boolean hasMarginData() {
        return marginAdapter.getItemCount() > 0;
    }

    /**
     * Registration comes before the request so the reply event can reach onEvent; an empty
     * symbolId sends nothing and leaves the list as it is.
     */
    private void requestMargin() {
        if (!TextUtils.isEmpty(symbolId)) {
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().register(this);
            updateListVisibility(true);
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getMargin(symbolId);
        }
    }

    /**
     * The margin value comes from high and the short-selling value from low; a null selection is
     * ignored.
     */
    private void showCandle(Quote2 ie) {
        if (ie != null) {
            // The cast truncates toward zero, so 1234.9 shows as 1234 before volume formatting.
            marginTradingText.setText(SymbolUtils.formatVolume((int)ie.high, isChineseName()));
            shortSellingText.setText(TextHelper.formatNumber(ie.low, TextHelper.GROUPED_3_FORMAT));
            valueText.setText(TextHelper.formatTwoDecimals(ie.value));
            Calendar calendar = Calendar.getInstance();
            // dateInMillis holds seconds: 86400 becomes 86,400,000 ms.
            calendar.setTimeInMillis(ie.dateInMillis * 1000L);
            dateText.setText(DateTimeUtil.formatYearMonthDay(calendar.getTime()));
        }
    }

    /**
     * true shows the chart and hides the loading view. The index flag picks the chart; the other
     * field is null and never touched.
     */
    private void setChartVisible(boolean shouldHideLoading) {
        loadingView.setVisibility(shouldHideLoading ? View.GONE : View.VISIBLE);
        if (isChineseName())
            indexMarginChart.setVisibility(shouldHideLoading ? View.VISIBLE : View.GONE);
        else
            marginChart.setVisibility(shouldHideLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Data goes to whichever chart onMainViewCreated looked up for this symbol, and that chart
     * then replaces the loading view.
     */
    private void showChartData(QuoteList quoteList) {
        if (isChineseName())
            indexMarginChart.setData(quoteList);
        else
            marginChart.setData(quoteList);
        setChartVisible(true);
    }

    /**
     * Skipped while the fragment is not added. The list is hidden only once loading is over with
     * an empty adapter; during loading it is always shown.
     */
    private void updateListVisibility(boolean isLoading) {
        if (!isAdded()) {
            return;
        }
        boolean shouldHide = !hasMarginData() && !isLoading;
        marginList.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        if (!TextUtils.isEmpty(symbolId)) {
            if (SymbolUtils.isStockSymbol(symbolId)) {
                return (SymbolUtils.isTaiwanStockType(symbolId)) ? "stock_coupon_balance" : "global_stock_coupon_balance";
            }else{
                return "index_coupon_balance";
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
        return R.layout.container_symbol_margin;
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onMainViewCreated(View root) {
        nestedScroll = root.findViewById(R.id.nested_scroll_view);
        nestedScroll.setNestedScrollingEnabled(false);
        // Index symbols show the money-based margin type in this block, others the share-based
        // one; the short-selling block is the same for both.
        if (isChineseName()) {
            marginTradingText = bindSummaryBlock(root, R.id.symbol_margin_margin_trading,
                    R.id.symbol_margin_indicator_margin_trading, MarginType.MARGIN_MONEY);
        }else{
            marginTradingText = bindSummaryBlock(root, R.id.symbol_margin_margin_trading,
                    R.id.symbol_margin_indicator_margin_trading, MarginType.MARGIN_SHARE);
        }
        shortSellingText = bindSummaryBlock(root, R.id.symbol_margin_short_selling,
                R.id.symbol_margin_indicator_short_selling, MarginType.SHORT_SHARE);
        dateText = root.findViewById(R.id.symbol_margin_date);
        // The VALUE block is built inline, with separate value and date views that showCandle
        // fills.
        AppCompatTextView text = root.findViewById(R.id.symbol_margin_value_title);
                text.setText(MarginType.VALUE.getTitleStringRes());
        text.setTextColor(MarginType.VALUE.getColor());
        valueText = root.findViewById(R.id.symbol_margin_value_value);
        bindIndicator(root, R.id.symbol_margin_indicator_value, MarginType.VALUE);

        marginList = root.findViewById(R.id.symbol_margin_list);
        marginList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Only one chart is wired; the other field stays null, which is why setChartVisible and
        // showChartData branch on isChineseName() the same way.
        if (isChineseName()) {
            indexMarginChart = root.findViewById(R.id.symbol_index_margin_chart);
            indexMarginChart.setDraggable(true);
            indexMarginChart.setOnTrendChartViewClickListener(new EntrySelectionListener() {
                @Override
                public void onEntrySelected(Quote2 e, int index) {
                    showCandle(e);
                }

                @Override
                public void onChartClicked() {
                    // The click handler re-reads the chart's selection, which showCandle drops if
                    // null.
                    showCandle(indexMarginChart.getSelectedCandleData());
                }
            });
        } else {
            marginChart = root.findViewById(R.id.symbol_margin_chart);
            marginChart.setDraggable(true);
            marginChart.setOnTrendChartViewClickListener(new EntrySelectionListener() {
                @Override
                public void onEntrySelected(Quote2 e, int index) {
                    showCandle(e);
                }

                @Override
                public void onChartClicked() {
                    showCandle(marginChart.getSelectedCandleData());
                }
            });
        }

        loadingView = root.findViewById(R.id.symbol_margin_loading);
        // Starts in the loading state until showChartData runs.
        setChartVisible(false);
    }

    @Override
    protected void initMainView(View root, @Nullable Bundle savedInstanceState) {
        // hasMarginData reads this adapter, so it must be set before updateListVisibility is
        // called.
        marginAdapter = new MarginAdapter(getContext(), isChineseName());
        marginList.setAdapter(marginAdapter);
        marginList.setNestedScrollingEnabled(false);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.symbol_detail_tab_margin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unused")
    public void onEvent(MarketInfoManager.EventGetMargin event) {
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        if (event.isSuccess() && !TextUtils.isEmpty(symbolId) && symbolId.equalsIgnoreCase(event.symbolId)) {
            if (event.margin != null) {
                ArrayList<MarginCandleData> candleData = event.margin.getCandleData();
                QuoteList chartData = event.margin.getChartData();
                // Only a successful reply for this symbol shows a chart; otherwise the loading
                // view stays up.
                showChartData(chartData);
                // The list shows at most the last 60 entries, newest first, below a header row.
                int limit = 60;
                ArrayList<Object> list = new ArrayList<>();
                if(candleData.size() > 60)
                    limit = 60;
                else
                    limit = candleData.size();
                // With 25 entries limit is 25 and subList(0, 25) covers all of them; each insert
                // at index 0 reverses their order, and the header then takes index 0. With 0
                // entries only the header remains.
                for (MarginCandleData item : candleData.subList(candleData.size() - limit, candleData.size())) {
                    list.add(0, item);
                }
                MarginHeader header = new MarginHeader();
                list.add(0, header);
                // Contents are replaced rather than appended, so reloads on each resume don't add
                // duplicates.
                marginAdapter.clearItems();
                marginAdapter.addItems(list);
            }
        }
        // Always ends the loading state, hiding the list if nothing has been loaded.
        updateListVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleRefresh();
    }

    @Override
    public void onDestroy() {
        // Drops the registration if no reply came before destruction.
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onQuote(Quote info) {
    }
}
