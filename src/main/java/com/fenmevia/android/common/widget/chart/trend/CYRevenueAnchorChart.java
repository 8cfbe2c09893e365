/*
 * Pairs a chart view with a thumb-only seek bar so the user can drag across the latest revenue
 * points and have each pick reported. initView inflates the layout, stacks a hidden bar layer
 * under a visible line base layer, and wires the seek bar. Seek bar progress is the selected slot
 * index. Each change moves the chart's selection and, once data is loaded, passes the selected
 * quote and index to the stored listener. setData caps the visible slots, sizes the seek bar to
 * match and puts the thumb on the last slot, while a touch listener tells the chart when the
 * anchor is pressed.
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
import com.fenmevia.android.common.constant.RevenueType;

import app.chart.marker.EntrySelectionListener;

import chart.Quote2;
import chart.QuoteList;

import chart2.ChartLayer;

import chart.type.Anchor;
import chart.type.ChartLineType;

public class CYRevenueAnchorChart extends RelativeLayout {

    private static final String TAG = CYRevenueAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private EntrySelectionListener trendChartViewClickListener;
    private AppCompatSeekBar anchorSeekBar;

    /**
     * Upper bound on visible slots: with 80 items setData shows 52 and the seek bar range becomes
     * 0 to 51, while 30 items keep all 30.
     */
    private final int maxCandleCount = 52;

    public CYRevenueAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_anchor_chart_revenue, this, true);
        chartView = view.findViewById(R.id.chart_view);

        ChartLayer basicLayer = new ChartLayer(ChartLineType.LINE, new RectF(0, 0f, 1f, 1f), "Basic_Layer");
        basicLayer.setLineWidth((int) AppUtils.dpToPx(2f));
        basicLayer.setDivisions(4);
        basicLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(12f), false);
        basicLayer.setVisible(true);
        // Y-axis labels use the value color, the same one set below as the chart's main color.
        basicLayer.setYAxisText(RevenueType.VALUE.getColor(), (int) AppUtils.dpToPx(12f), true);

        ChartLayer barLayer = new ChartLayer(ChartLineType.BAR, new RectF(0, 0f, 1f, 1f), "Chart_Layer_ID_1");
        barLayer.setLineWidth((int) AppUtils.dpToPx(2f));
        barLayer.setDivisions(4);
        barLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(12f), false);
        // The bar layer stays hidden, so only the line base layer is drawn.
        barLayer.setVisible(false);
        barLayer.setYAxisText(AppUtils.getColor(R.color.common_black_8c), (int) AppUtils.dpToPx(12f), true);
        barLayer.setAnchor(Anchor.BOTTOM_LEFT);

        chartView.addLayer(barLayer);
        // The line layer is registered as the base layer, after the bar layer was added as an
        // ordinary layer.
        chartView.addBaseLayer(basicLayer, true);

        chartView.setXTagCount(3);
        // All three direction colors are the same monthly-sales color, so rise, fall and even
        // points are not told apart by color.
        chartView.setColorDown(RevenueType.SALE_MONTH.getColor());
        chartView.setColorUp(RevenueType.SALE_MONTH.getColor());
        chartView.setColorEven(RevenueType.SALE_MONTH.getColor());
        chartView.setColor(RevenueType.VALUE.getColor());
        chartView.setBorderColor(AppUtils.getColor(R.color.common_black_d3));
        chartView.setShowInfo(false);
        chartView.setDrawCrossLine(false);

        // anchor
        anchorSeekBar = view.findViewById(R.id.anchor_seek_bar);
        // With no progress drawable only the handle thumb shows over the chart.
        anchorSeekBar.setProgressDrawable(null);
        anchorSeekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.icon_handle));
        anchorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No selection is made until data has been set; the listener is also skipped while
                // the item list is empty.
                if (chartView.getChartData() != null) {
                    chartView.setSelectedIndex(progress);
                    if (trendChartViewClickListener != null && chartView != null) {
                        if (chartView.getChartData() != null) {
                            if (chartView.getChartData().getItems() != null) {
                                if (!chartView.getChartData().getItems().isEmpty()) {
                                    // Progress runs from 0 to the visible count minus one, so the
                                    // index passed on stays within the visible slots.
                                    trendChartViewClickListener.onEntrySelected(chartView.getSelectedCandleData(), progress);
                                }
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

        // Runs before the seek bar's own touch handling; see onAnchorTouch.
        anchorSeekBar.setOnTouchListener(this::onAnchorTouch);

        // Moves the seek bar to the top of its siblings so it draws over the chart and gets
        // touches first.
        anchorSeekBar.bringToFront();
    }

    private boolean onAnchorTouch(View view, MotionEvent motionEvent) {

        // Moves between down and up leave the flag unchanged; cancel clears it like up, so an
        // interrupted drag does not leave it set.
        switch (motionEvent.getAction()) {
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

        // Returning false lets the seek bar still handle the event and move its thumb.
        return false;
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }
    
    public void setData(QuoteList data) {

        // data and its item list must be non-null, because the size is read without a check.
        int dataItemSize = data.getItems().size();
        int viewCandleCount = dataItemSize > maxCandleCount ? maxCandleCount : dataItemSize;

        chartView.setViewCandleCount(viewCandleCount);
        chartView.setData(data);
        // Compared before setMax and setProgress change the value, because afterwards it would
        // always match.
        final boolean unchanged = anchorSeekBar.getProgress() == viewCandleCount - 1;
        // Range and thumb both end on the last visible slot: 30 items give max 29 and progress 29.
        anchorSeekBar.setMax(viewCandleCount - 1);
        anchorSeekBar.setProgress(viewCandleCount - 1);
        // An unchanged progress fires no change event, so the last slot is selected here.
        if (unchanged) {
            chartView.setSelectedIndex(viewCandleCount - 1);
            if (trendChartViewClickListener != null) {
                trendChartViewClickListener.onEntrySelected(chartView.getSelectedCandleData(), viewCandleCount - 1);
            }
        }
    }

    public void setDraggable(boolean draggable) {
        chartView.setDraggable(draggable);
    }

    public void setOnTrendChartViewClickListener(EntrySelectionListener trendChartViewClickListener) {
        this.trendChartViewClickListener = trendChartViewClickListener;
        // The same listener is also handed to the chart view as its callback, so it receives picks
        // from the seek bar here and whatever the chart reports on its own.
        chartView.setCallback(trendChartViewClickListener);
    }
}
