/*
 * Sets up a vertical bar chart with a visible right value axis, category labels along the bottom
 * and a popup marker, then fills it from a list of labeled values. setData passes the list to the
 * marker and finds the value range. Values near zero are replaced by a small stub bar scaled to
 * that range. Each bar is colored by the sign of its original value, with a separate color for the
 * no-data value Float.MIN_VALUE. A second call swaps entries and colors into the existing data
 * set.
 */
package com.fenmevia.android.common.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.marker.PopupMarkerView;

import chart.data.LabeledValue;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHelper;

/**
 * 長條圖表
 * --背景為白
 * --垂直呈現
 * 左側無文字標籤
 * 右側有文字標籤與格線，文字大小為9
 * X軸文字標籤：文字大小為9
 * 點擊後彈跳提示框
 * 圖形顏色：>0漲(紅)  <0跌(綠)  =0持平 無資料為灰
 */
public class CYBarChart extends BarChart {
    /**
     * Bar width is in x-axis units; with bars one unit apart, 0.6 leaves a gap of 0.4 between
     * neighbours.
     */
    private final float barWidth = 0.6f;

    public CYBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChart();
    }

    // 設置表格樣式
    private void setupChart() {
        // Background
        setBackgroundColor(AppUtils.getColor(R.color.bg_normal_white));
        setDrawBarShadow(false);
        setDrawValueAboveBar(true);
        Description description = getDescription();
        description.setEnabled(false);
        setScaleEnabled(false);
        setPinchZoom(false);
        setDrawGridBackground(false);

        // X-axis
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(AppUtils.getColor(R.color.axis_x_text_color));
        xAxis.setTextSize(9f);
        xAxis.setLabelCount(5);
        // Granularity 1 keeps labels on whole x values, which is what the index lookup in
        // setData's label formatter expects.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(1f);

        // Y-axis (right)
        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(AppUtils.getColor(R.color.grid_divider_color));
        rightAxis.setTextColor(AppUtils.getColor(R.color.axis_y_text_color));
        rightAxis.setTextSize(9f);
        rightAxis.setValueFormatter((value, axis) -> formatAxisLabel(value, axis));

        // Y-axis (left)
        YAxis leftAxis = getAxisLeft();
        leftAxis.setEnabled(false);

        // Legend
        Legend legend = getLegend();
        legend.setEnabled(false);

        // 增加提示框
        MarkerView mv = new PopupMarkerView(getContext());
        // The marker is created here, so the instanceof check in setData finds it unless another
        // marker is set later.
        mv.setChartView(this);
        setMarker(mv);
    }

    private static String formatAxisLabel(float val, AxisBase axis) {
        return TextHelper.formatWithDefaults(val, false, true);
    }

    /**
     * Six sample points at x 0 to 5, including one negative value, enough to show both bar colors
     * and the labels.
     */
    public ArrayList<LabeledValue> getMockData() {
        ArrayList<LabeledValue> data = new ArrayList<>();
        data.add(new LabeledValue(0, -0.5f, "2018/01"));
        data.add(new LabeledValue(1, 3.4f, "2018/02"));
        data.add(new LabeledValue(2, 1.6f, "2018/03"));
        data.add(new LabeledValue(3, 1.5f, "2018/04"));
        data.add(new LabeledValue(4, 2.8f, "2018/05"));
        data.add(new LabeledValue(5, 4.0f, "2018/06"));
        return data;
    }

    public void setData(ArrayList<LabeledValue> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        // 修改 marker（提示資訊）資料
        if (getMarker() instanceof PopupMarkerView) {
            ((PopupMarkerView) getMarker()).setDataList(values);
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // 顏色
        int downColor = AppUtils.getColor(R.color.sys_anue_fall_green);
        int upColor = AppUtils.getColor(R.color.sys_anue_rise_red);
        int evenColor = AppUtils.getColor(R.color.sys_anue_even_grey);
        int noDataColor = AppUtils.getColor(R.color.common_black_c0);
        // 最大與最小值
        float maxY = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float zero = 0.0f;
        // 找出最大與最小值
        for (int i = 0; i < values.size(); i++) {
            float yValue = values.get(i).value;
            // Float.MIN_VALUE counts as 0 for the comparisons, but the raw value is what is stored
            // into maxY or minY.
            float zeroValue = yValue == Float.MIN_VALUE ? 0.0f : yValue;
            // 比較取得大值及小值
            if (zeroValue > maxY) {
                maxY = yValue;
            }
            if (zeroValue < minY) {
                minY = yValue;
            }
        }
        float dataRange = maxY - minY;
        // Example: values from -0.5 to 4.0 give a range of 4.5 and a stub of 4.5 / 320 =
        // 0.0140625; a zero range falls back to 1.
        float zeroBarDataValue = (dataRange != 0) ? dataRange / 320f : 1.0f;
        // 儲存每項資料
        for (int i = 0; i < values.size(); i++) {
            LabeledValue data = values.get(i);
            // Values equal to Float.MIN_VALUE, 0, or strictly between -0.1 and 0.1 become the
            // positive stub, so flat or missing points still draw a sliver.
            if (data.value == Float.MIN_VALUE
                    || data.value == zero
                    || (data.value > -0.1 && data.value < 0.1 )) {
                entries.add(new BarEntry(data.x, zeroBarDataValue));
            } else {
                entries.add(new BarEntry(data.x, data.value));
            }

            // Color follows the exact sign rather than the stub rule. For example, 0.05 is drawn
            // as a stub but colored as rising, and -0.05 as falling. Only an exact 0 gets the even
            // color.
            if (data.value != Float.MIN_VALUE) {
                if (data.value > 0.0f) {
                    colors.add(upColor);
                } else if (data.value < 0.0f) {
                    colors.add(downColor);
                } else {
                    colors.add(evenColor);
                }
            } else {
                // Float.MIN_VALUE marks a point with no data and gets the grey no-data color.
                colors.add(noDataColor);
            }
        }
        // X 軸標籤
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncating and clamping picks the label by list position; with six items, 7.3
                // gives index 5 and -2 gives index 0.
                int index = Math.min(Math.max((int) value, 0), values.size() - 1);
                return values.get(index).label;
            }
        };
        getXAxis().setValueFormatter(formatter);

        if (getData() != null &&
                getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) getData().getDataSetByIndex(0);
            set.setValues(entries);
            // Colors are reapplied on update because the signs, and so the colors, can differ
            // between calls.
            set.setColors(colors);
            set.setValueTextColors(colors);
            getData().notifyDataChanged();
            this.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(entries, "Values");
            set.setColors(colors);
            // Alpha 50 leaves a faint overlay on the bar that opened the marker.
            set.setHighLightAlpha(50);
            set.setValueTextColors(colors);
            BarData data = new BarData(set);
            data.setValueTextSize(12f);
            // The empty formatter hides bar values even though text size and colors are set for
            // them.
            data.setValueFormatter(new EmptyValueFormatter());
            data.setBarWidth(barWidth);
            setData(data);
            invalidate();
        }
    }

    private class EmptyValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry,
                                        int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Every value maps to an empty string, whatever the entry or data set.
            return "";
        }
    }
}
