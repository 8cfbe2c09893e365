/*
 * Sets up a horizontal bar chart whose category axis shows each item's label and whose value axis
 * shows whole numbers. It also draws each bar's value as a percentage with two decimals. setData
 * turns the labeled values into entries with a single bar color and rebuilds the category label
 * formatter around the new list. It then either swaps entries into the existing
 * FixedRangeBarDataSet or builds a new one with a percent formatter and a fixed bar width.
 */
package com.fenmevia.android.common.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import chart.data.FixedRangeBarDataSet;

import chart.data.LabeledValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *   橫條圖 / 長條圖表
 * --背景為白
 * --水平呈現
 * 類別文字標籤：文字大小為12
 * 數值軸標籤：文字大小為9，數字為整數
 * 數值文字以百分比顯示至小數點後兩位
 * --圖形顏色：天藍色
 */
public class CYHorizontalBarChart extends HorizontalBarChart {
    /**
     * Bar width is in category-axis units; 0.6 leaves a gap of 0.4 between bars placed one unit
     * apart.
     */
    private final float barWidth = 0.6f;

    public CYHorizontalBarChart(Context context, AttributeSet attrs) {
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
        xAxis.setTextColor(AppUtils.getColor(R.color.fund_compare_chart_custom_period_text_select));
        xAxis.setTextSize(12f);
        // The label width field is written directly, in pixels converted from 64dp, to set the
        // space given to category labels.
        xAxis.mLabelWidth = (int) AppUtils.dpToPx(64f);

        // Y-axis (right)
        YAxis rightAxis = getAxisRight();
        // Value labels are drawn outside the plotting area.
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#F0F0F0"));
        rightAxis.setTextColor(AppUtils.getColor(R.color.axis_x_text_color));
        rightAxis.setTextSize(9f);
        rightAxis.setValueFormatter((value, axis) -> formatIntLabel(value, axis));

        // Legend
        Legend legend = getLegend();
        legend.setEnabled(false);

        // Y-axis (left)
        YAxis leftAxis = getAxisLeft();
        leftAxis.setEnabled(false);
    }

    private static String formatIntLabel(float val, AxisBase axis) {
        // The cast truncates toward zero: 12.7 gives "12" and -0.5 gives "0".
        return String.valueOf((int) val);
    }

    // 單筆資料時只在位置 0 顯示標籤
    private static String formatCategoryLabel(ArrayList categories, float value, AxisBase axis) {
        // The list is untyped, so each item is cast to LabeledValue. With several items the axis
        // value is truncated and clamped to a valid index, e.g. 9 with six items gives index 5.
        if (categories.size() > 1) {
            return ((LabeledValue) categories.get(Math.min(Math.max((int) value, 0), categories.size() - 1))).label;
        } else if (value == 0) {
            return ((LabeledValue) categories.get(0)).label;
        } else {
            return "";
        }
    }

    /**
     * Six sample categories with percentage-like values; two entries share the same label.
     */
    public ArrayList<LabeledValue> getMockData() {
        ArrayList<LabeledValue> data = new ArrayList<>();
        data.add(new LabeledValue(0, 50f, "基本物料消費品"));
        data.add(new LabeledValue(1, 12f, "金融服務"));
        data.add(new LabeledValue(2, 8.2f, "健康護理"));
        data.add(new LabeledValue(3, 7.5f, "週期性消費"));
        data.add(new LabeledValue(4, 6.3f, "週期性消費"));
        data.add(new LabeledValue(5, 16f, "民生品"));
        return data;
    }

    public void setData(ArrayList<LabeledValue> values) {
        // Null or empty input returns early and leaves the previous chart content in place.
        if (values == null || values.isEmpty()) {
            return;
        }
        
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // color
        int barColor = Color.parseColor("#668DDBE5");
        // 儲存每項資料
        for (int i = 0; i < values.size(); i++) {
            LabeledValue data = values.get(i);
            // Unlike the vertical charts, values are drawn as given, with no stub bar for values
            // near zero.
            entries.add(new BarEntry(data.x, data.value));
            colors.add(barColor);
        }

        // 類別標籤
        XAxis xAxis = getXAxis();
        xAxis.setValueFormatter((value, axis) -> formatCategoryLabel(values, value, axis));
        // One label per category, so every bar gets its own label when space allows.
        xAxis.setLabelCount(values.size());

        BarDataSet set;
        if (getData() != null &&
                getData().getDataSetCount() > 0) {
            // The cast requires the existing first data set to be a FixedRangeBarDataSet, as the
            // else branch builds it; colors from the first call are kept.
            set = (FixedRangeBarDataSet) getData().getDataSetByIndex(0);
            set.setValues(entries);
            set.setValueTextSize(12f);
            set.setValueTextColor(AppUtils.getColor(R.color.common_black_54));
            // 設定邊界顏色與線的寬度
            set.setBarBorderColor(AppUtils.getColor(R.color.sys_anue_blue));
            set.setBarBorderWidth(1f);
            getData().notifyDataChanged();
            this.notifyDataSetChanged();
        } else {
            set = new FixedRangeBarDataSet(entries, "Values");
            set.setColors(colors);
            // Alpha 0 makes a tapped bar look unchanged.
            set.setHighLightAlpha(0);
            set.setValueTextSize(12f);
            set.setValueTextColor(AppUtils.getColor(R.color.common_black_54));
            // 設定邊界顏色與線的寬度
            set.setBarBorderColor(AppUtils.getColor(R.color.sys_anue_blue));
            set.setBarBorderWidth(1f);
            BarData data = new BarData(set);
            data.setValueFormatter(new PercentValueFormatter());
            // The formatter and bar width are set only when the data is first created, and later
            // updates keep them.
            data.setBarWidth(barWidth);
            setData(data);
            invalidate();
        }
    }

    // 百分比格式化
    private class PercentValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Locale.US keeps '.' as the decimal separator; the value is printed as it stands, not
            // multiplied, so 8.2 gives "8.20%".
            return String.format(Locale.US, "%.2f%%", value);
        }
    }
}
