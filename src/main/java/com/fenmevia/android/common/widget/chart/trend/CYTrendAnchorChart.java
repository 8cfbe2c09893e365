/*
 * Shows an area chart of every supplied point with a thumb-only seek bar for picking one of them,
 * reporting each pick to a listener. initView sets up the single area layer and the chart colors,
 * then wires the seek bar and its touch listener. Seek bar progress is the selected slot index.
 * Each change moves the chart's selection and, when items exist, passes the selected quote and
 * index on. setData shows the whole list, with no cap, and puts the thumb on the last point. A
 * press on the seek bar sets the chart's anchor flag until the finger lifts or the gesture is
 * cancelled.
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

import app.chart.marker.EntrySelectionListener;

import chart.Quote2;
import chart.QuoteList;

import chart2.ChartLayer;

import chart.type.ChartLineType;

public class CYTrendAnchorChart extends RelativeLayout {

    private static final String TAG = CYTrendAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private EntrySelectionListener trendChartViewClickListener;
    private AppCompatSeekBar anchorSeekBar;

    public CYTrendAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_anchor_chart_trend, this, true);
        chartView = view.findViewById(R.id.chart_view);

        // The area layer spans the full height with five divisions.
        ChartLayer basicLayer = new ChartLayer(ChartLineType.AREA, new RectF(0, 0f, 1f, 1f), "Basic_Layer");
        basicLayer.setLineWidth((int) AppUtils.dpToPx(2f));
        basicLayer.setDivisions(5);
        basicLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(13f), false);
        basicLayer.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) AppUtils.dpToPx(13f), true);

        // The only layer, added as an ordinary layer rather than a base layer.
        chartView.addLayer(basicLayer);

        chartView.setXTagCount(5);
        chartView.setColorDown(AppUtils.getColor(R.color.sys_anue_fall_green));
        chartView.setColorEven(AppUtils.getColor(R.color.sys_anue_even_grey));
        chartView.setColorUp(AppUtils.getColor(R.color.sys_anue_rise_red));
        chartView.setColor(AppUtils.getColor(R.color.sys_anue_orange));
        chartView.setBorderColor(AppUtils.getColor(R.color.common_black_d3));
        chartView.setShowInfo(false);

        // anchor
        anchorSeekBar = view.findViewById(R.id.anchor_seek_bar);
        anchorSeekBar.setProgressDrawable(null);
        anchorSeekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.icon_handle));
        anchorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The selection index is set even before data is loaded; only the listener call
                // waits for non-empty items.
                chartView.setSelectedIndex(progress);
                if (trendChartViewClickListener != null) {
                    if (chartView.getChartData() != null) {
                        if (chartView.getChartData().getItems() != null) {
                            // The listener is told only when the chart holds at least one item.
                            if (!chartView.getChartData().getItems().isEmpty()) {
                                trendChartViewClickListener.onEntrySelected(chartView.getSelectedCandleData(), progress);
                            }
                        }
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

        // Sets the chart's anchor flag on down and clears it on up or cancel. Returning false lets
        // the seek bar keep handling the drag.
        anchorSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        chartView.setAnchorIsTouch(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        chartView.setAnchorIsTouch(false);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                return false;
            }
        });
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    public void setData(QuoteList data) {

        // The visible count is the whole list: 40 items give 40 slots and a seek bar range of 0 to
        // 39. data and its items must be non-null.
        int maxCandleCount = data.getItems().size();
        chartView.setViewCandleCount(maxCandleCount);
        chartView.setData(data);
        // Checked before setMax and setProgress, because afterwards the progress would always
        // match.
        final boolean unchanged = anchorSeekBar.getProgress() == maxCandleCount - 1;
        anchorSeekBar.setMax(maxCandleCount - 1);
        anchorSeekBar.setProgress(maxCandleCount - 1);
        // An unchanged progress fires no change event, so the last slot is selected here.
        if (unchanged) {
            chartView.setSelectedIndex(maxCandleCount - 1);
            if (trendChartViewClickListener != null) {
                trendChartViewClickListener.onEntrySelected(chartView.getSelectedCandleData(), maxCandleCount - 1);
            }
        }
    }

    public void setDraggable(boolean draggable) {
        chartView.setDraggable(draggable);
    }

    public void setOnTrendChartViewClickListener(EntrySelectionListener trendChartViewClickListener) {
        this.trendChartViewClickListener = trendChartViewClickListener;
        // The same listener also serves as the chart view's callback, so seek bar picks and the
        // chart's own reports reach one place.
        chartView.setCallback(trendChartViewClickListener);
    }

    public void setXTagCount(int tagCount) {
        // Overrides the five x tags set in initView.
        chartView.setXTagCount(tagCount);
    }
}
