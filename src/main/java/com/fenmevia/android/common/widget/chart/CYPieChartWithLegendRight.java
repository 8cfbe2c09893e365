/*
 * Draws a ring chart of PieEntry values, with a legend built as rows in a separate container whose
 * label alignment is chosen on each call. setDataWithOptions copies the input and switches to a
 * grey placeholder slice when the input is empty or holds any negative value. Otherwise it merges
 * surplus entries into one slice for the chart, and in every case it rebuilds the legend from the
 * unmerged copy. The isEmpty flag it sets is read by populateLegend, and ready stays false from
 * the start of each load until the legend is rebuilt. Highlighting is switched off on every load,
 * and the selection listener only logs.
 */
package com.fenmevia.android.common.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

import app.util.Logger2;
import app.util.TextHelper;

import resources.StringResources;

public class CYPieChartWithLegendRight extends RelativeLayout implements OnChartValueSelectedListener {
    private LayoutInflater inflater;
    private PieChart pieChart;
    private AppCompatTextView entryLabel;
    private LinearLayout legendContainer;
    private ArrayList<Integer> sliceColors;
    private ArrayList<Integer> emptyColors;
    /**
     * Entries below -5 are merged by groupSmallEntries; since any negative value already swaps in
     * the placeholder, only the palette-size rule merges slices that actually get drawn.
     */
    private final float threshold = -5.0f;
    /**
     * hasNegative and isEmpty describe the latest input; ready is cleared at the start of
     * setDataWithOptions and set again only after the legend is rebuilt.
     */
    private boolean isEmpty, hasNegative, ready;

    public CYPieChartWithLegendRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        ready = false;
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_pie_chart_with_legend_right, this, true);
        pieChart = view.findViewById(R.id.pie_chart);
        entryLabel = view.findViewById(R.id.pie_chart_entry_label);
        legendContainer = view.findViewById(R.id.pie_legend);

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("");
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationEnabled(false);
        // The listener is registered, but each load disables highlighting and onValueSelected only
        // logs.
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setDrawEntryLabels(false);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        initColors();
    }

    private void initColors() {
        sliceColors = new ArrayList<>();
        sliceColors.add(AppUtils.getColor(R.color.sys_anue_red));
        sliceColors.add(AppUtils.getColor(R.color.sys_anue_orange));
        sliceColors.add(AppUtils.getColor(R.color.sys_anue_blue));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_4));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_5));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_6));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_7));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_8));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_9));
        sliceColors.add(AppUtils.getColor(R.color.sys_pie_color_10));

        emptyColors = new ArrayList<>();
        emptyColors.add(AppUtils.getColor(R.color.common_black_ee));
    }

    /**
     * An align of 0 puts legend labels at the end side; any other value puts them at the start
     * side.
     */
    public void setDataWithOptions(ArrayList<PieEntry> inputEntries, boolean drawSliceSpace, boolean drawHighlight, int align) {
        ready = false;
        // Working on a copy keeps the placeholder entry added below out of the caller's list; null
        // input is treated like an empty list.
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (inputEntries != null) {
            entries.addAll(inputEntries);
        }

        hasNegative = hasNegativeValues(entries);
        isEmpty = entries.isEmpty();

        if (isEmpty) {
            entries.add(new PieEntry(100, StringResources.getString(R.string.portfolio_detail_empty_data_message)));
            // This text is set, but the label stays hidden below because its visibility follows
            // hasNegative only.
            entryLabel.setText(R.string.portfolio_detail_empty_data_message);
        }

        // Grouping also runs in the negative case because its size still sets the legend colours.
        ArrayList<PieEntry> groupedEntries = groupSmallEntries(entries);

        PieDataSet dataSet = new PieDataSet(groupedEntries, "Pie Chart");
        // The negative check takes priority over content: the merged data set built above is
        // discarded, and the legend below still lists the real entries.
        if (hasNegative) {
            // Negative values cannot be drawn as slices; show a single placeholder slice instead.
            ArrayList<PieEntry> negativeEntries = new ArrayList<>();
            negativeEntries.add(new PieEntry(100, StringResources.getString(R.string.lbl_cannot_render_pie_due_to_negative_data)));

            dataSet = new PieDataSet(negativeEntries, "Pie Chart");
            entryLabel.setText(R.string.lbl_cannot_render_pie_due_to_negative_data);
        }
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(drawSliceSpace? 3f : 0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(drawHighlight? 5f : 0f);

        // Both placeholder cases use the single grey, so the ring shows as one neutral band.
        if (isEmpty || hasNegative) {
            dataSet.setColors(emptyColors);
        } else {
            dataSet.setColors(sliceColors);
        }
        // The centre label is shown only for the negative message; the empty case relies on the
        // legend's no-data text.
        entryLabel.setVisibility(hasNegative? VISIBLE : GONE);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);

        pieChart.setData(data);
        pieChart.highlightValues(null);

        // Highlighting is disabled for every data set, so taps never shift or select slices in
        // this chart.
        data.setHighlightEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.invalidate();


        // The legend receives the unmerged copy; with negative values it still lists them in
        // palette colours, even though the ring shows only the placeholder.
        populateLegend(entries, groupedEntries.size(), align);
        ready = true;
    }

    /**
     * Clears and rebuilds the rows; each swatch uses the colour at the row's own index until the
     * merged slices run out, after which rows share the last slice's colour.
     */
    private void populateLegend(ArrayList<PieEntry> entries, int validSlices, int align) {
        legendContainer.removeAllViews();

        if (!isEmpty) {
            int entrySize = entries.size();
            for (int i = 0; i < entrySize; i++) {
                PieEntry entry = entries.get(i);
                // Inflated with a null parent, so the row's XML root layout params are dropped
                // when it is added.
                View legendItem = inflater.inflate(R.layout.widget_pie_right_legend, null);

                LinearLayout labelContainer = legendItem.findViewById(R.id.legend_entry_label_container);
                if (align == 0) {
                    labelContainer.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
                } else {
                    labelContainer.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                }
                LinearLayout entryColor = legendItem.findViewById(R.id.legend_entry_color);
                AppCompatTextView entryPercent = legendItem.findViewById(R.id.legend_entry_percent);
                AppCompatTextView entryLabel = legendItem.findViewById(R.id.legend_entry_label);

                entryLabel.setText(entry.getLabel());

                // The raw entry value is shown with a percent sign; no share of the total is
                // computed here.
                String entryPercentValue = TextHelper.formatTwoDecimals(entry.getValue()) + "%";

                entryPercent.setText(entryPercentValue);

                Drawable sampleColor = entryColor.getBackground();
                if (sampleColor instanceof GradientDrawable) {
                    ((GradientDrawable) sampleColor).setColor(getSliceColor(i < validSlices ? i : validSlices - 1));
                }

                legendContainer.addView(legendItem);
            }
        } else {
            // A single centred no-data message that spans the legend's width replaces all rows.
            AppCompatTextView empty = new AppCompatTextView(getContext());
            empty.setText(R.string.lbl_no_data);
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            empty.setTextColor(AppUtils.getColor(R.color.common_black_90));
            empty.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams emptyParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            legendContainer.addView(empty, emptyParam);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry is ignored; otherwise nothing on screen changes and the selection is only
        // logged.
        if (e == null) {
            return;
        }

        Logger2.logVerbose("VAL SELECTED", "Value: " + e.getY() + ", index: " + h.getX()
                + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Indexes outside the palette fall back to the last colour.
     */
    private int getSliceColor(int index) {
        int sliceSize = sliceColors.size();
        if (index >= 0 && index < sliceSize) {
            return sliceColors.get(index);
        }
        return sliceColors.get(sliceSize - 1);
    }

    // Entries below the threshold or beyond the palette are merged into one slice.
    private ArrayList<PieEntry> groupSmallEntries(ArrayList<PieEntry> entries) {
        ArrayList<PieEntry> validEntries = new ArrayList<>();
        ArrayList<PieEntry> invalidEntries = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            // Index 9 and later always leave, so at most nine separate slices plus one merged
            // slice fit the ten colours.
            if (entry.getValue() < threshold || i >= sliceColors.size() - 1) {
                invalidEntries.add(entry);
            } else {
                validEntries.add(entry);
            }
        }

        // A single moved-out entry keeps its own label and is appended at the end.
        if (invalidEntries.size() <= 1) {
            validEntries.addAll(invalidEntries);
        } else {
            float combinedValue = 0F;
            for (PieEntry entry : invalidEntries) {
                combinedValue += entry.getValue();
            }
            validEntries.add(new PieEntry(combinedValue, "其它"));
        }

        return validEntries;
    }

    /**
     * Fixed sample of five entries summing to 100.
     */
    public ArrayList<PieEntry> getMockData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(40f, "股債混合(積極型)"));
        entries.add(new PieEntry(30f, "金磚四國"));
        entries.add(new PieEntry(15f, "邊境市場股票"));
        entries.add(new PieEntry(10f, "產業股票 - 傳媒及通信"));
        entries.add(new PieEntry(5f, "亞太區不包括日本股票收益"));
        return entries;
    }

    /**
     * Any value below zero, even a single one, switches the chart to the negative placeholder; an
     * empty list returns false.
     */
    private boolean hasNegativeValues(ArrayList<PieEntry> entries) {
        for (PieEntry entry : entries) {
            if (entry.getValue() < 0f) {
                return true;
            }
        }

        return false;
    }
}
