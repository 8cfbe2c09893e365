/*
 * Shows one EPS series in a ChartView, with a seek bar laid over it that picks a single entry.
 * initViews inflates the layout into this view and sets up the chart and the seek bar. setData
 * then sizes the visible window and moves the seek bar to its last slot. When the seek bar moves,
 * its progress becomes the chart's selected index, and the selected entry goes to the listener
 * stored by setOnTrendChartViewClickListener. That listener is also handed to the chart view. A
 * touch listener on the seek bar sets the chart's anchor-touch flag while the bar is pressed.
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
import com.fenmevia.android.common.constant.EpsPeriod;
import com.fenmevia.android.common.constant.RevenueType;

import app.chart.marker.EntrySelectionListener;

import chart.type.ChartLineType;

import chart2.ChartLayer;
import chart.Quote2;
import chart.QuoteList;

public class CYEpsAnchorChart extends RelativeLayout {

    private static final String TAG = CYEpsAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private AppCompatSeekBar seekBar;

    /**
     * Upper bound on candles shown at once. A list of 80 items is shown as 52, and the seek bar
     * gets 52 slots, 0 to 51.
     */
    final private int maxCandleCount = 52;
    private EntrySelectionListener callback;

    public CYEpsAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this view, inflate returns this widget, so the
        // findViewById lookups below search the inflated children.
        View view = inflater.inflate(R.layout.widget_anchor_chart_eps, this, true);

        chartView = view.findViewById(R.id.chart_view);

        final ChartLayer layerBasic = new ChartLayer(ChartLineType.EPS, new RectF(0, 0, 1, 1), "Basic_Layer");
        // dpToPx gives a float and the int cast truncates it: 2dp at density 1.75 is 3.5, which
        // becomes 3px.
        layerBasic.setLineWidth((int) AppUtils.dpToPx(2));
        layerBasic.setYTagCount(4);
        layerBasic.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerBasic.setCandleVisibility(true);
        layerBasic.setYAxisText(RevenueType.VALUE.getColor(), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);

        chartView.addLayer(layerBasic, true);

        chartView.setXTagCount(3);
        chartView.setColorUp(EpsPeriod.YEAR.getTitleColor());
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
                // Changes are ignored until setData has given the chart data; after that the
                // progress value is used directly as the chart's selected index.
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
                // Returning false leaves the event to the SeekBar, so dragging still works. Only
                // down, up and cancel change the touch flag.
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
     * data and its item list must not be null. With 80 items both max and progress become 51; with
     * 10 items, 9. An empty list asks the seek bar for -1.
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
        // chartView.setData has already run, so a change event fired here finds chart data and
        // selects the last slot.
        seekBar.setMax(viewCandle - 1);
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
     * One listener receives the seek-bar selections and is also passed to the chart view. If it is
     * set after setData, the initial last-slot selection is not reported to it.
     */
    public void setOnTrendChartViewClickListener(EntrySelectionListener callback) {
        this.callback = callback;
        chartView.setCallback(callback);
    }
}
