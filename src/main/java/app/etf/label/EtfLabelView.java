/*
 * Renders a tappable tag for a stock symbol, showing the symbol's short code when it parses to a
 * known market and the raw symbol otherwise. The constructor inflates the layout, bind sets the
 * text and click handler, and setTheme swaps the colors. A tap logs one analytics event chosen by
 * two flags and, only for a parsed symbol, opens a detail page in WebActivity.
 */
package app.etf.label;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.common.constant.MarketType;

import java.util.Locale;

import analytics.AnalyticsAction;

import app.util.SymbolUtils;

public class EtfLabelView extends LinearLayout {

    /**
     * Cached from the inflated layout in the constructor, so bind and setTheme work at any point
     * after construction.
     */
    protected TextView label;

    public EtfLabelView(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * A new state list is built per call, and the first matching entry wins. Pressed is checked
     * before selected, and the empty state set matches anything, so it must stay last as the
     * fallback.
     */
    private StateListDrawable createBackground(boolean darkMode) {
        StateListDrawable states = new StateListDrawable();
        if (darkMode) {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(AppUtils.getColor(R.color.common_black_85)));
            states.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(AppUtils.getColor(R.color.common_black_85)));
            states.addState(new int[]{}, new ColorDrawable(0x99000000));
        } else {
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(AppUtils.getColor(R.color.common_black_e5)));
            states.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(AppUtils.getColor(R.color.black_alpha_35)));
            states.addState(new int[]{}, new ColorDrawable(AppUtils.getColor(R.color.symbol_stock_tag_background)));
        }
        return states;
    }

    private void initView(Context context) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_inline_etf_label, this, true);
        label = view.findViewById(R.id.etf_name);
    }

    public void bind(String symbol, boolean isNewsList, boolean isNewsBasic) {
        MarketType marketType = SymbolUtils.getSymbolType(symbol);
        String symbolCode = SymbolUtils.getSymbolCode(symbol);
        // Same test as the click handler, so a tag whose text is the raw symbol never opens a
        // page.
        if (marketType != MarketType.UNKNOWN && !TextUtils.isEmpty(symbolCode)) {
            label.setText(symbolCode);
        } else {
            label.setText(symbol);
        }
        // The listener captures the already parsed market and code, so each bind replaces the
        // previous handler and a tap does no parsing.
        setOnClickListener(view -> onLabelClick(isNewsList, symbol, isNewsBasic, marketType, symbolCode, view));
    }

    public void setTheme(boolean darkMode) {
        label.setBackground(createBackground(darkMode));
        label.setTextColor(AppUtils.getColor(darkMode ? R.color.white : R.color.symbol_tag_quote_text));
    }

    private void onLabelClick(boolean isNewsList, String symbol, boolean isNewsBasic, MarketType marketType, String symbolCode, View view) {
        // isNewsList wins. When it is true, the list click event is logged whatever isNewsBasic
        // is. Otherwise isNewsBasic picks between the two article events, which share one label
        // prefix.
        if (isNewsList) {
            String label = String.format(Locale.US, "ETF_%s", symbol);
            MainApplication.getInstance()
                    .logEvent(AnalyticsAction.NEWS_LIST_CLICK, label);
        } else {
            String label = String.format(Locale.US, "相關ETF_%s", symbol);
            if (isNewsBasic) {
                MainApplication.getInstance()
                        .logEvent(AnalyticsAction.NEWS_ARTICLE_CLICK, label);
            } else {
                MainApplication.getInstance()
                        .logEvent(AnalyticsAction.PAID_NEWS_ARTICLE_CLICK, label);
            }
        }

        if (marketType != MarketType.UNKNOWN && !TextUtils.isEmpty(symbolCode)) {
            // The market segment of the page address is the first two characters of the market's
            // server string.
            String market = marketType.getServerString().substring(0, 2);
            String url = String.format(Locale.US, "https://invest.example/ETF/%1$s/detail/%2$s/overview", market, symbolCode);
            Bundle bundle = new Bundle();
            bundle.putString("WebViewUrlTag", url);
            bundle.putBoolean("web.view.show.title.from.web", true);

            // The view's context is cast to Activity here, so this tag must live in an Activity.
            WebActivity.launch((Activity) getContext(), bundle);
        }
    }
}
