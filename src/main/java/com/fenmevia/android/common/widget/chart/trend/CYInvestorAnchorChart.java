/*
 * Draws an INVESTOR layer and a LINE layer in one ChartView, with a seek bar laid over it that
 * picks a single entry. initViews inflates the investor layout into this view, builds both layers
 * and wires up the seek bar. setData caps the visible candles at 52 and moves the seek bar to its
 * last slot. Each progress change sets the chart's selected index and reports the entry to the
 * listener set by setOnTrendChartViewClickListener, which also goes to the chart view.
 * onAnchorTouch holds the chart's anchor-touch flag while the seek bar is pressed.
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
import com.fenmevia.android.common.constant.InvestorType;

import app.chart.marker.EntrySelectionListener;

import chart.type.ChartLineType;
import chart.type.Anchor;

import chart2.ChartLayer;
import chart.Quote2;
import chart.QuoteList;

public class CYInvestorAnchorChart extends RelativeLayout {

    private static final String TAG = CYInvestorAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private AppCompatSeekBar seekBar;

    /**
     * Cap on visible candles. 60 items are shown as 52, and the seek bar gets slots 0 to 51.
     */
    final private int maxCandleCount = 52;
    private EntrySelectionListener callback;


    public CYInvestorAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Returns false so the SeekBar still handles the drag. Only down, up and cancel change the
     * anchor flag.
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
        // Attaching to this view makes inflate return this widget, so the findViewById calls below
        // search its inflated children.
        View view = inflater.inflate(R.layout.widget_anchor_chart_investor, this, true);

        chartView = view.findViewById(R.id.chart_view);

        final ChartLayer layerBasic = new ChartLayer(ChartLineType.LINE, new RectF(0, 0, 1, 1), "Basic_Layer");
        layerBasic.setLineWidth((int) AppUtils.dpToPx(2));
        layerBasic.setYTagCount(4);
        layerBasic.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        // Candles are hidden on this LINE layer and shown on the INVESTOR layer built next.
        layerBasic.setCandleVisibility(false);
        layerBasic.setYAxisText(InvestorType.VALUE.getColor(), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);

        final ChartLayer layerMarginShort = new ChartLayer(ChartLineType.INVESTOR, new RectF(0, 0, 1, 1), "Chart_Layer_ID_1");
        layerMarginShort.setLineWidth((int) AppUtils.dpToPx(2));
        layerMarginShort.setYTagCount(4);
        layerMarginShort.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerMarginShort.setCandleVisibility(true);
        layerMarginShort.setYAxisText(AppUtils.getColor(R.color.common_black_8c), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);
        layerMarginShort.setAnchor(Anchor.BOTTOM_LEFT);

        // The INVESTOR layer is added before the basic LINE layer, and only the basic layer is
        // passed true.
        chartView.addLayer(layerMarginShort, false);
        chartView.addLayer(layerBasic, true);

        chartView.setXTagCount(3);
        chartView.setColorDown(InvestorType.QFII.getColor());
        chartView.setColorEven(InvestorType.IT.getColor());
        chartView.setColorUp(InvestorType.BRK.getColor());
        // The general colour uses the same InvestorType.VALUE colour as the basic layer's Y-axis
        // labels.
        chartView.setColor(InvestorType.VALUE.getColor());
        chartView.setBorderColor(AppUtils.getColor(R.color.common_black_d3));
        chartView.setShowGrid(false);

        chartView.setDrawCrossLine(false);

        seekBar = view.findViewById(R.id.anchor_seek_bar);
        seekBar.setProgressDrawable(null);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.icon_handle));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The event is ignored until setData has given the chart data; after that the
                // progress value becomes the selected index unchanged.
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
        seekBar.setOnTouchListener((view1, event) -> CYInvestorAnchorChart.this.onAnchorTouch(view1, event));
        // Moves the seek bar to the end of its parent's child order, so it is drawn over the chart
        // and gets touches before it.
        seekBar.bringToFront();
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    /**
     * data and its items must not be null. With 30 items max and progress become 29; with 60 items
     * the count is capped at 52, so both become 51.
     */
    public void setData(QuoteList data) {
        int viewCandle = data.getItems().size();
        if (viewCandle > maxCandleCount) {
            viewCandle = maxCandleCount;
        }

        chartView.setViewCandleCount(viewCandle);
        chartView.setData(data);
        // This is sampled before the seek bar changes, because for a non-empty list the progress
        // always equals viewCandle - 1 afterwards.
        final boolean unchanged = seekBar.getProgress() == viewCandle - 1;
        seekBar.setMax(viewCandle - 1);
        // Chart data is set above, so the change event this may fire passes the listener's
        // chart-data check and selects the last slot.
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

    /**
     * One listener receives the seek-bar selections and is also given to the chart view. If it is
     * set after setData, the initial last-slot selection is not reported to it.
     */
    public void setOnTrendChartViewClickListener(EntrySelectionListener callback) {
        this.callback = callback;
        chartView.setCallback(callback);
    }

}
