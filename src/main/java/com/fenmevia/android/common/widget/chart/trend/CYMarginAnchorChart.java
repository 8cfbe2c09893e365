/*
 * Draws a MARGIN layer and a LINE layer in one ChartView, with a seek bar laid over it that picks
 * a single entry. initViews inflates the margin layout into this view and sets up the chart and
 * the seek bar. setData caps the visible candles at 150 and moves the seek bar to its last slot.
 * Each progress change sets the chart's selected index and reports the entry to the listener from
 * setOnTrendChartViewClickListener, which the chart view also gets. A touch listener on the seek
 * bar keeps the chart's anchor-touch flag set while it is pressed.
 */
package com.fenmevia.android.common.widget.chart.trend;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.ixvito.library.common.AppUtils;
import com.ixvito.library.control.ChartView.ChartView;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.MarginType;

import app.chart.marker.EntrySelectionListener;

import chart.type.ChartLineType;
import chart.type.Anchor;

import chart2.ChartLayer;
import chart.Quote2;
import chart.QuoteList;

public class CYMarginAnchorChart extends RelativeLayout {

    private static final String TAG = CYMarginAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private AppCompatSeekBar seekBar;

    /**
     * Cap on visible candles. 365 items are shown as 150, and the seek bar range becomes 0 to 149.
     */
    final private int maxCandleCount = 150;
    private EntrySelectionListener callback;


    public CYMarginAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes inflate return this widget, so findViewById searches the
        // inflated children.
        View view = inflater.inflate(R.layout.widget_anchor_chart_margin, this, true);

        chartView = view.findViewById(R.id.chart_view);

        final ChartLayer layerBasic = new ChartLayer(ChartLineType.MARGIN, new RectF(0, 0, 1, 1), "Basic_Layer");
        layerBasic.setLineWidth((int) AppUtils.dpToPx(1.5f));
        layerBasic.setYTagCount(4);
        layerBasic.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerBasic.setCandleVisibility(true);
        // The MARGIN layer shows candles with common_black_8c Y labels. The LINE layer's labels
        // use MarginType.VALUE, the same colour later passed to setColor and setColorUp.
        layerBasic.setYAxisText(AppUtils.getColor(R.color.common_black_8c), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);
        layerBasic.setAnchor(Anchor.BOTTOM_LEFT);

        final ChartLayer layerLine = new ChartLayer(ChartLineType.LINE, new RectF(0, 0, 1, 1), "Chart_Layer_ID_1");
        layerLine.setLineWidth((int) AppUtils.dpToPx(1.5f));
        layerLine.setYTagCount(4);
        layerLine.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerLine.setCandleVisibility(false);
        layerLine.setYAxisText(MarginType.VALUE.getColor(), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);

        // The MARGIN layer is added first and passed true; the LINE layer follows and is passed
        // false.
        chartView.addLayer(layerBasic, true);
        chartView.addLayer(layerLine, false);

        chartView.setXTagCount(3);
        chartView.setColorDown(MarginType.MARGIN_SHARE.getColor());
        chartView.setColorEven(MarginType.SHORT_SHARE.getColor());
        chartView.setColorUp(MarginType.VALUE.getColor());
        chartView.setColor(MarginType.VALUE.getColor());
        chartView.setBorderColor(AppUtils.getColor(R.color.common_black_d3));
        chartView.setShowGrid(false);

        chartView.setDrawCrossLine(false);

        seekBar = view.findViewById(R.id.anchor_seek_bar);
        // With no progress drawable, no track is drawn and only the handle thumb shows over the
        // chart.
        seekBar.setProgressDrawable(null);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.icon_handle));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the chart's selected index. Nothing happens until
                // setData has given the chart data.
                if (chartView.getChartData() != null) {
                    chartView.setSelectedIndex(progress);
                    if (callback != null && chartView != null && chartView.getChartData() != null &&
                            chartView.getChartData().getItems() != null && !chartView.getChartData().getItems().isEmpty()) {
                        callback.onEntrySelected(chartView.getSelectedCandleData(), progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    chartView.setAnchorIsTouch(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    chartView.setAnchorIsTouch(false);
                    break;
                }
                // Returning false keeps the SeekBar's own drag handling. The flag is set only on
                // down and cleared on up or cancel.
                return false;
            }
        });
        // Moves the seek bar to the end of its parent's child order, so it is drawn over the chart
        // and gets touches before it.
        seekBar.bringToFront();
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    /**
     * data and its items must not be null. With 40 items max and progress become 39; with 365
     * items they become 149. An empty list asks for -1.
     */
    public void setData(QuoteList data) {
        int viewCandle = data.getItems().size();
        if (viewCandle > maxCandleCount) {
            viewCandle = maxCandleCount;
        }

        chartView.setViewCandleCount(viewCandle);
        chartView.setData(data);
        // This is read before the seek bar is updated, because for a non-empty list the progress
        // always equals viewCandle - 1 afterwards.
        final boolean unchanged = seekBar.getProgress() == viewCandle - 1;
        seekBar.setMax(viewCandle - 1);
        // chartView.setData ran first, so a change event fired here finds chart data and selects
        // the last slot.
        seekBar.setProgress(viewCandle - 1);
        // An unchanged progress fires no change event, so the last slot is selected here.
        if (unchanged) {
            chartView.setSelectedIndex(viewCandle - 1);
            if (callback != null) {
                callback.onEntrySelected(chartView.getSelectedCandleData(), viewCandle - 1);
            }
        }
    }

    public void setDraggable(boolean isDraggable) {
        chartView.setDraggable(isDraggable);
    }

    public void setOnTrendChartViewClickListener(EntrySelectionListener callback) {
        // The same listener gets the seek-bar selections and is handed to the chart view. If it is
        // set after setData, the initial last-slot selection is not reported to it.
        this.callback = callback;
        chartView.setCallback(callback);
    }
}
