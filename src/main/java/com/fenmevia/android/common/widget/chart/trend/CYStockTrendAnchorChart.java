/*
 * Shows candles over a volume-style bar strip and lets a thumb-only seek bar pick one of the
 * latest entries, reporting each pick to a listener. initView splits the height between a candle
 * base layer on top and a bar layer below, then wires the seek bar. Seek bar progress is the
 * selected slot index. Each change moves the chart's selection and, when items are present, passes
 * the selected quote and index to the stored listener. setData caps the visible slots at 54, sizes
 * the seek bar to them and puts the thumb on the last one, while a touch listener tells the chart
 * when the anchor is pressed.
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

import chart.type.Anchor;
import chart.type.ChartLineType;

public class CYStockTrendAnchorChart extends RelativeLayout {

    private static final String TAG = CYStockTrendAnchorChart.class.getSimpleName();

    private ChartView chartView;
    private EntrySelectionListener trendChartViewClickListener;
    private AppCompatSeekBar anchorSeekBar;

    /**
     * Cap on visible slots: 100 items show 54 with seek bar range 0 to 53, while 20 items show all
     * 20 with range 0 to 19.
     */
    private final int maxCandleCount = 54;

    public CYStockTrendAnchorChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_anchor_chart_stock_trend, this, true);
        chartView = view.findViewById(R.id.chart_view);

        // The base layer takes the 0 to 0.7 band of the height and the bar layer starts at 0.72,
        // leaving a 0.02 gap between them.
        ChartLayer basicLayer = new ChartLayer(ChartLineType.KBAR, new RectF(0, 0f, 1f, 0.7f), "Basic_Layer");
        basicLayer.setLineWidth((int) AppUtils.dpToPx(2f));
        basicLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(12f), false);
        // Only the base layer's visibility flag is set here; the bar layer's is left as
        // constructed.
        basicLayer.setVisible(false);
        basicLayer.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) AppUtils.dpToPx(12f), true);

        ChartLayer barLayer = new ChartLayer(ChartLineType.BAR, new RectF(0, 0.72f, 1f, 1f), "Chart_Layer_ID_1");
        barLayer.setLineWidth((int) AppUtils.dpToPx(2f));
        barLayer.setDivisions(2);
        barLayer.setAnchor(Anchor.BOTTOM_LEFT);
        barLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(13f), false);
        barLayer.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) AppUtils.dpToPx(12f), true);
        barLayer.setShowLabel(true);

        // The candle layer is added as the base layer first, then the bar layer.
        chartView.addBaseLayer(basicLayer, true);
        chartView.addLayer(barLayer);

        chartView.setXTagCount(3);
        // Direction colors differ: green for fall, grey for even, red for rise, with orange as the
        // main color.
        chartView.setColorDown(AppUtils.getColor(R.color.sys_anue_fall_green));
        chartView.setColorEven(AppUtils.getColor(R.color.common_black_99));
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
                if (trendChartViewClickListener != null && chartView != null) {
                    if (chartView.getChartData() != null) {
                        if (chartView.getChartData().getItems() != null) {
                            if (!chartView.getChartData().getItems().isEmpty()) {
                                // Progress stays between 0 and the visible count minus one,
                                // because setData sets the range that way.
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

        // Runs before the seek bar's own touch handling and only toggles the chart's anchor flag.
        anchorSeekBar.setOnTouchListener(this::onAnchorTouch);
    }

    /**
     * Flags the anchor as touched on down and clears it on up or cancel. Returning false leaves the drag to
     * the seek bar.
     */
    private boolean onAnchorTouch(View view, MotionEvent motionEvent) {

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
        // Taken before the range and progress change, because afterwards it would always equal the
        // target.
        final boolean unchanged = anchorSeekBar.getProgress() == viewCandleCount - 1;
        // Both end on the last visible slot: 60 items are capped to 54, giving max 53 and progress
        // 53.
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
        // The same listener also becomes the chart view's callback, so it receives seek bar picks
        // from here and whatever the chart reports itself.
        chartView.setCallback(trendChartViewClickListener);
    }
}
