/*
 * Shows an AREA layer with a BAR volume layer below it in one ChartView; this chart has no seek
 * bar and no selection listener. initViews inflates the layout into this view and sets up both
 * layers. setData shows every item by setting the visible candle count to the list size.
 * setDataWithPivot stores a pivot value on the chart first and then takes the same path.
 */
package com.fenmevia.android.common.widget.chart.trend;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvito.library.common.AppUtils;
import com.ixvito.library.control.ChartView.ChartView;
import com.fenmevia.android.R;

import chart.Quote2;
import chart.QuoteList;

import chart.type.ChartLineType;
import chart.type.Anchor;

import chart2.ChartLayer;

public class CYRealTimeTrendChart extends RelativeLayout {

    private static final String TAG = CYRealTimeTrendChart.class.getSimpleName();

    private ChartView chartView;

    public CYRealTimeTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_chart_real_time_trend, this, true);

        chartView = view.findViewById(R.id.base_chart_view);

        // The area layer's rect runs from 0 to 0.7 vertically and the bar layer's from 0.72 to 1,
        // which leaves 0.02 between them.
        final ChartLayer layerBasic = new ChartLayer(ChartLineType.AREA, new RectF(0, 0, 1, 0.7f), "Basic_Layer");
        layerBasic.setLineWidth((int) AppUtils.dpToPx(1));
        layerBasic.setYTagCount(5);
        layerBasic.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), false);
        layerBasic.setCandleVisibility(false);
        layerBasic.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);
        layerBasic.setPrecision(0);
        layerBasic.setBubbleChanged(false);


        final ChartLayer layerBar = new ChartLayer(ChartLineType.BAR, new RectF(0, 0.72f, 1, 1), "Chart_Layer_ID_1");
        layerBar.setLineWidth((int) com.ixvito.library.common.AppUtils.dpToPx(2));
        layerBar.setYTagCount(2);
        layerBar.setAnchor(Anchor.BOTTOM_LEFT);

        layerBar.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(13), false);
        layerBar.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) com.ixvito.library.common.AppUtils.dpToPx(12), true);
        layerBar.setVolumeLayer(true);

        chartView.addLayer(layerBasic, true);
        // The bar layer is added through addExtraLayer and the area layer through addLayer.
        chartView.addExtraLayer(layerBar);
        chartView.setXTagCount(5);
        chartView.setColorDown(AppUtils.getColor(R.color.sys_anue_fall_green));
        chartView.setColorEven(AppUtils.getColor(R.color.sys_anue_even_grey));
        chartView.setColorUp(AppUtils.getColor(R.color.sys_anue_rise_red));
        chartView.setColor(AppUtils.getColor(R.color.bar_color_blue));
        chartView.setBorderColor(AppUtils.getColor(R.color.common_black_d3));
        chartView.setShowGrid(false);
    }

    public void setDataWithPivot(QuoteList data, Float pivot) {
        // The pivot is set before the data, so it is already on the chart when setData passes the
        // list in. A null pivot is passed through as it is.
        chartView.setPivotValue(pivot);
        setData(data);
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    /**
     * Replaces the bar_color_blue colour that initViews set.
     */
    public void setColor(int color) {
        chartView.setColor(color);
    }

    public void setData(QuoteList data) {
        // There is no cap in this class: 400 items give a visible candle count of 400. data and
        // its items must not be null.
        int viewCandle = data.getItems().size();
        chartView.setViewCandleCount(viewCandle);
        chartView.setData(data);
    }

    public void setDraggable(boolean isDraggable) {
        chartView.setDraggable(isDraggable);
    }

    /**
     * Replaces the count of five X tags that initViews set.
     */
    public void setXTagCount(int xTagCount) {
        chartView.setXTagCount(xTagCount);
    }
}
