/*
 * Turns a fund's parallel daily arrays (accumulated NAV, trade date in seconds, position) and its
 * list of buy/sell signals, all read through Gson, into chart quotes. getChartData builds the
 * QuoteList once, on its first call. It walks the arrays by a shared index and stops one year
 * back. Each point looks up its signal with findSignal, and points that have a signal get a marker
 * lambda that draws an arrow and a dashed line. The arrow bitmaps are decoded in that same first
 * call and kept in fields for the marker.
 */
package com.fenmevia.android.model.data.fund.tradingSignal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import java.util.ArrayList;
import java.util.Calendar;

import chart.Quote2;
import chart.QuoteList;

import resources.StringResources;

import marker.QuoteMarker;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

public class FundTradingSignalItem {
    /**
     * accNav, position and tradeDate are parallel: index i of each describes the same day.
     */
    @SerializedName("accNav")
    private ArrayList<Number> accNav;
    @SerializedName("fenmeviaId")
    private String fenmeviaId;
    @SerializedName("displayNameLocal")
    private String displayNameLocal;
    @SerializedName("position")
    private ArrayList<Number> position;
    @SerializedName("tradeDate")
    private ArrayList<Number> tradeDate;
    @SerializedName("tradingSignal")
    private ArrayList<TradingSignalItem> tradingSignal;

    private QuoteList chartData;
    private Bitmap arrowUp;
    private Bitmap arrowDown;
    private Rect arrowUpRect;
    private Rect arrowDownRect;
    /**
     * Width and height of a drawn arrow: 10dp converted to pixels.
     */
    private float arrowSize = AppUtils.dpToPx(10.0F);

    /**
     * Scans the signals in order and returns the first one whose tradeDate, in seconds, equals the
     * given date. It returns null when the list is absent or nothing matches.
     */
    private TradingSignalItem findSignal(Number item) {
        if (tradingSignal == null) return null;
        for (int i = 0; i < tradingSignal.size(); i++) {
            TradingSignalItem s = tradingSignal.get(i);
            if (s.getTradeDate() == item.longValue()) {
                return s;
            }
        }

        return null;
    }

    private Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(StringResources.getContext().getResources(), resId);
    }

    public ArrayList<Number> getAccNav() {
        return accNav;
    }

    /**
     * Built lazily and cached, so later calls return the same list. The one-year window and the
     * title cut-offs are therefore fixed at the time of the first call.
     */
    public QuoteList getChartData() {
        if (chartData == null) {
            chartData = new QuoteList();
            arrowUp = BitmapFactory.decodeResource(StringResources.getContext().getResources(), R.drawable.tradingsignal_chart_arrow_buy);
            arrowDown = BitmapFactory.decodeResource(StringResources.getContext().getResources(), R.drawable.tradingsignal_chart_arrow_sell);
            arrowUpRect = new Rect(0, 0, arrowUp.getWidth(), arrowUp.getHeight());
            arrowDownRect = new Rect(0, 0, arrowDown.getWidth(), arrowDown.getHeight());
            // Cut-offs measured back from now. A point older than a year ends the loop, and the
            // four- and eight-month marks place the intermediate titles.
            final Calendar oneYearAgo = Calendar.getInstance();
            oneYearAgo.add(Calendar.YEAR, -1);
            final Calendar fourMonthsAgo = Calendar.getInstance();
            fourMonthsAgo.add(Calendar.MONTH, -4);
            final Calendar eightMonthsAgo = Calendar.getInstance();
            eightMonthsAgo.add(Calendar.MONTH, -8);
            Calendar calendar = Calendar.getInstance();
            boolean isOnAYearShow = true;
            boolean isFourMonthsShow = true;

            final float borderSize = AppUtils.dpToPx(1.0F);
            // Draws a buy/sell arrow and a dashed line at points that carry a trading signal
            QuoteMarker markerRenderer = (highlight, canvas, paint) -> {
                if (highlight.getQuote().tag instanceof TradingSignalItem) {
                    paint.setStrokeWidth(borderSize);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setPathEffect(new DashPathEffect(new float[]{borderSize, borderSize}, 0));
                    // Signal "B", in any letter case, draws a red up-arrow whose top sits on the
                    // point. Any other value draws a green down-arrow that ends at the point. Both
                    // use the dashed paint set above, with 1dp dashes and 1dp gaps.
                    if ("B".equalsIgnoreCase(((TradingSignalItem) highlight.getQuote().tag).getSignal())) {
                        paint.setColor(AppUtils.getColor(R.color.sys_anue_rise_red));
                        canvas.drawBitmap(arrowUp, null, new RectF(highlight.getStart().x - arrowSize / 2f, highlight.getStart().y, highlight.getStart().x + arrowSize / 2f, highlight.getStart().y + arrowSize), paint);
                    } else {
                        paint.setColor(AppUtils.getColor(R.color.sys_anue_fall_green));
                        canvas.drawBitmap(arrowDown, null, new RectF(highlight.getStart().x - arrowSize / 2f, highlight.getStart().y - arrowSize, highlight.getStart().x + arrowSize / 2f, highlight.getStart().y), paint);
                    }
                    // Dashed connector from the highlight's start point to its end point, drawn in
                    // the color just chosen for the signal.
                    Path path = new Path();
                    path.moveTo(highlight.getStart().x, highlight.getStart().y);
                    path.lineTo(highlight.getEnd().x, highlight.getEnd().y);
                    canvas.drawPath(path, paint);
                }
            };

            // Index 0 must hold the newest day, because the walk goes back in time and stops at
            // the first date over a year old. Entries with a null NAV or date are skipped.
            // tradeDate and position are read at the same index, so each needs at least as many
            // entries as accNav.
            for (int i = 0; i < accNav.size(); i++) {
                Number item = accNav.get(i);
                if (item == null) continue;
                Number tradeDateItem = tradeDate.get(i);
                if (tradeDateItem == null) continue;
                Number positionItem = position.get(i);

                // Trade dates are Unix seconds, so multiplying by 1000 gives milliseconds.
                calendar.setTimeInMillis(tradeDateItem.longValue() * 1000);
                TradingSignalItem tradingSignalItem = findSignal(tradeDateItem);

                if (calendar.compareTo(oneYearAgo) < 0) {
                    break;
                }

                // The next index is the previous, older day. For NAVs 10.5 then 10.2, change is
                // 0.3. The oldest point, or one whose next NAV is null, gets 0.
                Number lastItem = (i + 1 < accNav.size()) ? accNav.get(i + 1) : null;

                Quote2 quote = new Quote2();
                quote.value = item.floatValue();
                quote.dateInMillis = calendar.getTimeInMillis();
                quote.tag = tradingSignalItem;
                // A missing or zero position marks the point as disabled.
                if (positionItem == null || positionItem.longValue() == 0) {
                    quote.enabled = false;
                } else {
                    quote.enabled = true;
                }
                if (tradingSignalItem != null) {
                    quote.marker = markerRenderer;
                }
                quote.change = (lastItem == null) ? 0 : item.floatValue() - lastItem.floatValue();
                quote.title = DateTimeUtil.formatYearMonth(calendar.getTime());

                // Show the title only on the first point older than four and eight months
                if (isOnAYearShow && calendar.compareTo(fourMonthsAgo) < 0) {
                    isOnAYearShow = false;
                    quote.showTitle = true;
                } else if (isFourMonthsShow && calendar.compareTo(eightMonthsAgo) < 0) {
                    isFourMonthsShow = false;
                    quote.showTitle = true;
                }
                // Prepending reverses the newest-first input, so the finished list runs from
                // oldest to newest.
                chartData.insert(0, quote);
            }

            // The oldest and newest points are always labelled as well. With a full year of data,
            // titles fall on the oldest point, the first points past eight and four months, and
            // the newest point.
            if (chartData.getItems() != null && !chartData.getItems().isEmpty()) {
                chartData.getItems().get(0).showTitle = true;
                chartData.getItems().get(chartData.getItems().size() - 1).showTitle = true;
            }
        }
        return chartData;
    }

    public String getFenmeviaId() {
        return fenmeviaId;
    }

    public String getDisplayNameLocal() {
        return displayNameLocal;
    }

    public ArrayList<Number> getPosition() {
        return position;
    }

    public ArrayList<Number> getTradeDate() {
        return tradeDate;
    }

    public ArrayList<TradingSignalItem> getTradingSignal() {
        return tradingSignal;
    }
}
