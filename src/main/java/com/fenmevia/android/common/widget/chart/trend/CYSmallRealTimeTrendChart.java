/*
 * Shows a compact line chart of every supplied point without axes or grid, optionally measured
 * against a pivot value. initView inflates the layout and sets up one line layer with the x axis,
 * grid and padding removed and tiny y-axis text. setData makes the visible window as wide as the
 * whole list before handing the data to the chart. setDataWithPivot stores the pivot first and
 * then delegates to setData, while setColor and setXTagCount adjust the chart after setup.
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

import chart2.ChartLayer;

import chart.type.ChartLineType;

public class CYSmallRealTimeTrendChart extends RelativeLayout {

    private static final String TAG = CYSmallRealTimeTrendChart.class.getSimpleName();

    private ChartView chartView;

    public CYSmallRealTimeTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_chart_small_real_time_trend, this, true);
        chartView = view.findViewById(R.id.base_chart_view);

        ChartLayer basicLayer = new ChartLayer(ChartLineType.LINE, new RectF(0, 0f, 1f, 1f), "Basic_Layer");
        basicLayer.setLineWidth((int) AppUtils.dpToPx(1.5f));
        basicLayer.setDivisions(5);
        // The layer is flagged not visible, its x axis is turned off and its y-axis text is 1dp
        // with zero padding, so the plot takes up the view.
        basicLayer.setVisible(false);
        basicLayer.setXAxisText(AppUtils.getColor(R.color.area_chart_axis_x_text_color), (int) AppUtils.dpToPx(13f), false);
        basicLayer.setShowAxisX(false);
        basicLayer.setYAxisText(AppUtils.getColor(R.color.area_chart_axis_y_text_color), (int) AppUtils.dpToPx(1f), false);
        basicLayer.setPadding(0);
        basicLayer.setShowGrid(false);

        chartView.addLayer(basicLayer);

        chartView.setXTagCount(5);
        chartView.setColorDown(AppUtils.getColor(R.color.sys_anue_fall_green));
        chartView.setColorEven(AppUtils.getColor(R.color.sys_anue_even_grey));
        chartView.setColorUp(AppUtils.getColor(R.color.sys_anue_rise_red));
        chartView.setColor(AppUtils.getColor(R.color.sys_anue_fall_green));
        // A color value of 0 is fully transparent, so no border shows.
        chartView.setBorderColor(0);
    }
    
    public void setDataWithPivot(QuoteList data, Float refPivotValue) {
        // The pivot goes in before setData loads the points; a null pivot is passed through
        // unchanged.
        chartView.setPivotValue(refPivotValue);
        setData(data);
    }

    public Quote2 getSelectedCandleData() {
        return chartView.getSelectedCandleData();
    }

    public void setColor(int color) {
        // Replaces the green main color chosen in initView.
        chartView.setColor(color);
    }

    public void setData(QuoteList data) {

        int dataItemSize = data.getItems().size();
        // No cap here: a 200-item list shows all 200 slots; data and its items must be non-null.
        int viewCandleCount = dataItemSize;

        chartView.setViewCandleCount(viewCandleCount);
        chartView.setData(data);
    }

    public void setDraggable(boolean draggable) {
        chartView.setDraggable(draggable);
    }

    public void setXTagCount(int tagCount) {
        chartView.setXTagCount(tagCount);
    }
}
