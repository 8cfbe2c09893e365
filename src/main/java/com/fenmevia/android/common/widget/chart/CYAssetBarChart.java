/*
 * Configures a vertical bar chart with fixed styling in the constructor, then turns a list of
 * labeled values into one bar data set on each setData call. setData first passes the list to an
 * attached PopupMarkerView marker, if there is one. It then scans the values for their range and
 * replaces values near zero with a short stub bar scaled to that range. Axis labels are looked up
 * from the same list by position. A later call reuses the existing data set instead of building a
 * new one.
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
 * 圖表設定
 * --背景為白
 * --垂直呈現
 * X軸與右側Y軸皆不顯示文字標籤，右側有3條格線
 * --圖形顏色為條狀圖顏色
 */
public class CYAssetBarChart extends BarChart {

    public CYAssetBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styling runs once here, so every instance inflated from layout XML is configured before
        // any data arrives.
        setupChart();
    }

    // 設置表格樣式
    private void setupChart() {
        // Background
        setBackgroundColor(AppUtils.getColor(R.color.bg_normal_white));
        setDrawBarShadow(false);
        setDrawValueAboveBar(false);
        // Fixed offsets turn off the chart's automatic offset calculation; the negative bottom
        // value lets the plotting area reach past the view's bottom edge.
        setViewPortOffsets(0f, 0f, 0f, -8f);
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
        xAxis.setDrawLabels(false);

        // Y-axis (right)
        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawLabels(false);
        // Forcing exactly three evenly spaced labels also fixes the right axis at three grid
        // lines, even though the label text itself is hidden.
        rightAxis.setLabelCount(3, true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(AppUtils.getColor(R.color.common_black_ea));
        rightAxis.setValueFormatter((value, axis) -> formatAxisLabel(value, axis));

        // Y-axis (left)
        YAxis leftAxis = getAxisLeft();
        leftAxis.setEnabled(false);

        // Legend
        Legend legend = getLegend();
        legend.setEnabled(false);
    }

    private static String formatAxisLabel(float val, AxisBase axis) {
        return TextHelper.formatWithDefaults(val, false, true);
    }

    /**
     *設定長條圖
     */
    public void setData(ArrayList<LabeledValue> values) {
        // Null or empty input returns early, leaving whatever the chart showed before.
        if (values == null || values.isEmpty()) {
            return;
        }
        // 修改 marker（提示資訊）資料
        if (getMarker() instanceof PopupMarkerView) {
            ((PopupMarkerView) getMarker()).setDataList(values);
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // 最大與最小值
        float maxY = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float zero = 0.0f;
        // 找出最大與最小值
        for (int i = 0; i < values.size(); i++) {
            float yValue = values.get(i).value;
            // Float.MIN_VALUE counts as 0 for the comparisons below, but the raw value is what
            // gets stored into maxY or minY.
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
        // A zero range, e.g. all values equal, falls back to a stub height of 1. Example: values
        // from -0.5 to 4.0 give a range of 4.5 and a stub of 4.5 / 320 = 0.0140625.
        float zeroBarDataValue = (dataRange != 0) ? dataRange / 320f : 1.0f;
        // 儲存每項資料
        for (int i = 0; i < values.size(); i++) {
            LabeledValue data = values.get(i);
            // Values equal to Float.MIN_VALUE, exactly 0, or strictly between -0.1 and 0.1 are
            // drawn as the positive stub so they still show as a sliver; each entry keeps data.x
            // as its position.
            if (data.value == Float.MIN_VALUE
                    || data.value == zero
                    || (data.value > -0.1 && data.value < 0.1 )) {
                entries.add(new BarEntry(data.x, zeroBarDataValue));
            } else {
                entries.add(new BarEntry(data.x, data.value));
            }
            colors.add(AppUtils.getColor(R.color.asset_ratio_bar_color));
        }
        // X 軸標籤
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated and clamped to the list bounds, so labels are picked
                // by list position rather than by x. With six items, 7.3 gives index 5 and -1
                // gives index 0.
                int index = Math.min(Math.max((int) value, 0), values.size() - 1);
                return values.get(index).label;
            }
        };
        getXAxis().setValueFormatter(formatter);

        // When a data set already exists, only its entries are swapped; the data-level notify
        // recalculates its min and max, and the chart-level notify recomputes axes before
        // redrawing. Colors from the first call are kept.
        if (getData() != null &&
                getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) getData().getDataSetByIndex(0);
            set.setValues(entries);
            getData().notifyDataChanged();
            this.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(entries, "Values");
            set.setColors(colors);
            set.setValueTextColors(colors);
            // Alpha 0 makes a tapped bar look unchanged while still producing a highlight for the
            // marker.
            set.setHighLightAlpha(0);
            BarData data = new BarData(set);
            data.setValueTextSize(1f);
            // Values are formatted to empty strings, so no numbers appear on the bars despite the
            // text size.
            data.setValueFormatter(new EmptyValueFormatter());
            setData(data);
            invalidate();
        }
    }
	
    // 空格式化，這樣才不會看到數值
    private class EmptyValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Every value maps to an empty string, whatever the entry or data set.
            return "";
        }
    }
}
