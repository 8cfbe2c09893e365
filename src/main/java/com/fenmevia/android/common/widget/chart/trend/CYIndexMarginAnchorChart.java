/*
 * Draws MARGIN_SHARE, MARGIN_SHORT and LINE layers in one ChartView, with a seek bar laid over it
 * that picks a single entry. initViews inflates the shared margin layout into this view, builds
 * the three layers and wires up the seek bar. setData caps the visible candles at 150 and moves
 * the seek bar to its last slot. Each progress change sets the chart's selected index and reports
 * the entry to the listener from setOnTrendChartViewClickListener, which the chart view also
 * receives. onAnchorTouch keeps the chart's anchor-touch flag set while the seek bar is pressed.
 */
package com.fenmevia.android.common.widget.chart.trend;

import android.content.Context;
import android.graphics.Color;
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

public class CYIndexMarginAnchorChart extends RelativeLayout {

    private static final String TAG = CYIndexMarginAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private AppCompatSeekBar seekBar;

    /**
     * Cap on visible candles. 200 items give 150 slots, and the seek bar range becomes 0 to 149.
     */
    final private int maxCandleCount = 150;
    private EntrySelectionListener callback;


    public CYIndexMarginAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Touch hook for the seek bar. It returns false so the SeekBar still handles the drag itself,
     * and only down, up and cancel change the anchor flag.
     */
    private boolean onAnchorTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                chartView.setAnchorIsTouch(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chartView.setAnchorIsTouch(false);
                break;
        }
        return false;
    }

    public void initViews(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        // This is the same layout CYMarginAnchorChart inflates. Attaching it to this view makes
        // inflate return this widget, so findViewById searches its children.
        View view = inflater.inflate(R.layout.widget_anchor_chart_margin, this, true);

        chartView = view.findViewById(R.id.chart_view);

        final ChartLayer layerBasic = new ChartLayer(ChartLineType.MARGIN_SHARE, new RectF(0, 0, 1, 1), "Basic_Layer");
        // 1.5dp goes through an int cast: at density 2 it is 3px, and at density 1.5 it is 2.25,
        // truncated to 2px.
        layerBasic.setLineWidth((int) AppUtils.dpToPx(1.5f));
        layerBasic.setYTagCount(4);
        layerBasic.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerBasic.setCandleVisibility(true);
        // This Y-axis label colour is the one later passed to setColorDown, and the short layer's
        // label colour is the one passed to setColorEven.
        layerBasic.setYAxisText(MarginType.MARGIN_SHARE.getColor(), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);

        final ChartLayer layerMarginShort = new ChartLayer(ChartLineType.MARGIN_SHORT, new RectF(0, 0, 1, 1), "Chart_Layer_ID_1");
        layerMarginShort.setLineWidth((int) AppUtils.dpToPx(1.5f));
        layerMarginShort.setYTagCount(4);
        layerMarginShort.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerMarginShort.setCandleVisibility(false);
        layerMarginShort.setYAxisText(MarginType.SHORT_SHARE.getColor(), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);
        // All three layers are given the same rect (0, 0, 1, 1) instead of separate slices of the
        // height.
        layerMarginShort.setAnchor(Anchor.BOTTOM_LEFT);

        final ChartLayer layerLine = new ChartLayer(ChartLineType.LINE, new RectF(0, 0, 1, 1), "Chart_Layer_ID_2");
        layerLine.setLineWidth((int) AppUtils.dpToPx(1.5f));
        layerLine.setYTagCount(4);
        // Transparent axis text at 2dp, together with hidden tags, leaves this layer with no
        // visible labels.
        layerLine.setXAxisText(Color.TRANSPARENT, (int) com.ixvito.library.common.AppUtils.dpToPx(2), false);
        layerLine.setCandleVisibility(false);
        layerLine.setYAxisText(Color.TRANSPARENT, (int) com.ixvito.library.common.AppUtils.dpToPx(2), false);
        layerLine.setTagVisible(false);
        layerLine.setAnchor(Anchor.BOTTOM_LEFT);

        // Layers are added in the order basic, short, line, and only the basic layer is passed
        // true.
        chartView.addLayer(layerBasic, true);
        chartView.addLayer(layerMarginShort, false);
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
        seekBar.setProgressDrawable(null);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.icon_handle));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the chart's selected index. The event is ignored
                // until setData has given the chart data.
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
        seekBar.setOnTouchListener((view1, event) -> CYIndexMarginAnchorChart.this.onAnchorTouch(view1, event));
        // Moves the seek bar to the end of its parent's child order, so it is drawn over the chart
        // and gets touches before it.
        seekBar.bringToFront();
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    /**
     * data and its items must not be null. For example, 12 items give viewCandle 12, so max and
     * progress are 11; an empty list asks for -1 for both.
     */
    public void setData(QuoteList data) {
        int viewCandle = data.getItems().size();
        if (viewCandle > maxCandleCount) {
            viewCandle = maxCandleCount;
        }

        chartView.setViewCandleCount(viewCandle);
        chartView.setData(data);
        // Max goes before progress because progress is clamped to the current max. Chart data is
        // already set, so the resulting change event selects the candle and notifies. When the
        // progress is already at the last slot no change event fires, so it is applied here.
        final boolean unchanged = seekBar.getProgress() == viewCandle - 1;
        seekBar.setMax(viewCandle - 1);
        seekBar.setProgress(viewCandle - 1);
        // These checks are the same as those in onProgressChanged, so the manual path selects and
        // reports only under the conditions a change event would.
        if (unchanged && chartView.getChartData() != null) {
            chartView.setSelectedIndex(viewCandle - 1);
            if (callback != null && chartView.getChartData().getItems() != null && !chartView.getChartData().getItems().isEmpty()) {
                callback.onEntrySelected(chartView.getSelectedCandleData(), viewCandle - 1);
            }
        }
    }

    public void setDraggable(boolean isDraggable) {
        chartView.setDraggable(isDraggable);
    }

    /**
     * The same listener receives seek-bar selections and goes to the chart view. If it is set
     * after setData, the initial last-slot selection is not reported to it.
     */
    public void setOnTrendChartViewClickListener(EntrySelectionListener callback) {
        this.callback = callback;
        chartView.setCallback(callback);
    }
}
