/*
 * Renders a list of PieEntry values as a ring chart (an MPAndroidChart PieChart with its own
 * legend and slice labels turned off) plus a legend built from inflated rows in a separate
 * container. setDataWithOptions is the single loading path: it substitutes a placeholder slice for
 * null or empty input, merges small or surplus entries into one slice for the chart, binds the
 * chart, then rebuilds the legend from the unmerged list. The isEmpty flag it assigns is shared
 * state that populateLegend reads, so the legend has to be built after that assignment. Selecting
 * a slice, including the first slice highlighted after each load, writes its label and value into
 * the centre text views through onValueSelected.
 */
package com.fenmevia.android.common.widget.chart;

import android.content.Context;
import android.graphics.Typeface;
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

import resources.StringResources;

import java.util.ArrayList;
import java.util.Locale;

import app.util.Logger2;
import app.util.TextHelper;

public class CYPieChart extends RelativeLayout implements OnChartValueSelectedListener {
    private LayoutInflater inflater;
    private PieChart pieChart;
    private AppCompatTextView entryLabel;
    private AppCompatTextView entryValue;
    private LinearLayout legendContainer;
    private ArrayList<Integer> sliceColors;
    private ArrayList<Integer> emptyColors;
    /**
     * Entries whose value is below 2.0 are merged by groupSmallEntries, and populateLegend repeats
     * the same test to pick their swatch colour, so both checks have to change together.
     */
    private final float minPercent = 2.0f;
    /**
     * Set by setDataWithOptions and read by populateLegend; true when the last input was null or
     * empty and the chart shows the placeholder slice.
     */
    private boolean isEmpty;
    /**
     * Captured from the inflated layout so the non-empty path can undo the bold 16sp style that
     * the empty path applies to the same view.
     */
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize;

    public CYPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_pie_chart, this, true);
        pieChart = view.findViewById(R.id.pie_chart);
        entryLabel = view.findViewById(R.id.pie_chart_entry_label);
        entryLabelTypeface = entryLabel.getTypeface();
        entryLabelTextSize = entryLabel.getTextSize();
        entryValue = view.findViewById(R.id.pie_chart_entry_value);
        legendContainer = view.findViewById(R.id.pie_legend);

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("");
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(AppUtils.getColor(R.color.bg_normal_white));
        // Hole radius is a percentage of the chart radius, so 80 leaves only a thin ring around
        // the centre.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationEnabled(false);
        // Chart selections are routed to onValueSelected, which fills the centre label and value.
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setDrawEntryLabels(false);

        Legend legend = pieChart.getLegend();
        // The built-in legend is off because populateLegend builds its own rows in
        // legendContainer.
        legend.setEnabled(false);

        initColors();
    }

    /**
     * Ten slice colours, and groupSmallEntries keeps at most nine separate slices, so with the
     * merged slice no two slices share a colour; the placeholder uses the single grey in
     * emptyColors.
     */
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
     * Turns both slice spacing and the highlight shift on; use_pct chooses whether legend rows
     * show only a percent or a grouped total plus a portion line.
     */
    public void setData(ArrayList<PieEntry> entries, boolean use_pct) {
        setDataWithOptions(entries, true, true, use_pct);
    }

    public void setDataWithOptions(ArrayList<PieEntry> entries, boolean drawSliceSpace, boolean drawHighlight, boolean use_pct) {
        // For a non-null empty list the placeholder is added to the caller's own list, so that
        // list holds one entry afterwards.
        isEmpty = entries == null || entries.isEmpty();

        if (isEmpty) {
            if (entries == null) {
                entries = new ArrayList<>();
            }
            entries.add(new PieEntry(100, StringResources.getString(R.string.portfolio_detail_empty_data_message)));
        }
        // The unmerged list is kept because the legend shows one row per original entry while the
        // chart draws the merged slices.
        ArrayList<PieEntry> nonGroupedEntries = entries;
        entries = groupSmallEntries(entries);
        PieDataSet dataSet = new PieDataSet(entries, "Pie Chart");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(drawSliceSpace? 3f : 0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // Selection shift is how far a highlighted slice moves outward; 0 keeps the automatic
        // first-slice highlight from moving it.
        dataSet.setSelectionShift(drawHighlight? 5f : 0f);

        if (isEmpty) {
            dataSet.setColors(emptyColors);
        } else {
            dataSet.setColors(sliceColors);
        }
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);

        pieChart.setData(data);
        // Clears any highlight left from the previous data before the first slice is highlighted
        // below.
        pieChart.highlightValues(null);

        if (!isEmpty) {
            entryLabel.setTypeface(entryLabelTypeface);
            entryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, entryLabelTextSize);
            // Highlights the slice at x 0 in data set 0; the chart reports this through its
            // listener, so onValueSelected fills the centre label and value for the first slice.
            pieChart.highlightValue(0f, 0);
        } else {
            // Only the empty case sets the label text here. It uses the placeholder's message, in bold
            // 16sp, with the value line hidden.
            entryLabel.setText(nonGroupedEntries.get(0).getLabel());
            entryLabel.setTypeface(null, Typeface.BOLD);
            entryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            entryLabel.setVisibility(View.VISIBLE);
            entryValue.setVisibility(View.GONE);
        }

        // Tapping is disabled for the placeholder so the hidden value line is never brought back
        // showing the placeholder's 100.
        data.setHighlightEnabled(!isEmpty);
        pieChart.setHighlightPerTapEnabled(!isEmpty);

        pieChart.invalidate();

        // Passes the merged slice count so that merged legend rows can be given the last slice's
        // colour.
        populateLegend(nonGroupedEntries, entries.size(), use_pct);
    }

    /**
     * Rebuilds every legend row from scratch: the empty case shows one secondary message;
     * otherwise each original entry gets a row with its label, its value and a swatch matched to
     * its chart slice.
     */
    private void populateLegend(ArrayList<PieEntry> entries, int validSlices, boolean use_pct) {
        legendContainer.removeAllViews();

        if (isEmpty) {
            AppCompatTextView empty = new AppCompatTextView(getContext());
            empty.setText(R.string.portfolio_detail_empty_data_secondary_message);
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            empty.setTextColor(AppUtils.getColor(R.color.common_black_90));
            empty.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams emptyParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            emptyParam.setMargins(0, (int) AppUtils.dpToPx(44), 0, 0);
            legendContainer.addView(empty, emptyParam);

        } else {
            boolean addedHeader = false;
            int entrySize = entries.size();
            int validIndex = 0;
            for (int i = 0; i < entrySize; i++) {
                PieEntry entry = entries.get(i);
                // One header row is inserted before the first entry whose data is a Long, which is
                // the same payload the totals column reads.
                if (!addedHeader && entry.getData() instanceof Long) {
                    View header = inflater.inflate(R.layout.widget_pie_legend_header, null);
                    legendContainer.addView(header);
                    addedHeader = true;
                }

                // Inflated with a null parent, so the layout params of the row's XML root are not
                // applied when it is added.
                View legendItem = inflater.inflate(R.layout.widget_pie_legend, null);

                LinearLayout entryColor = legendItem.findViewById(R.id.legend_entry_color);
                AppCompatTextView entryPercent = legendItem.findViewById(R.id.legend_entry_percent);
                AppCompatTextView entryLabel = legendItem.findViewById(R.id.legend_entry_label);
                LinearLayout legendPercentTotalContainer = legendItem.findViewById(R.id.legend_entry_percent_total_container);
                AppCompatTextView entryTotal = legendItem.findViewById(R.id.legend_entry_my_total);
                AppCompatTextView entryCost = legendItem.findViewById(R.id.legend_entry_my_percent);

                entryLabel.setText(entry.getLabel());

                // The raw entry value is shown with a percent sign; no share of the total is
                // computed here.
                String entryPercentValue = TextHelper.formatTwoDecimals(entry.getValue()) + "%";
                if (use_pct) {
                    entryPercent.setText(entryPercentValue);

                    legendPercentTotalContainer.setVisibility(View.GONE);
                    entryPercent.setVisibility(View.VISIBLE);
                } else {
                    // This path casts each entry's data to Long, so every entry needs a Long
                    // payload when use_pct is false.
                    String entryTotalValue = TextHelper.formatNumber(((Long) entry.getData()), TextHelper.GROUPED_3_FORMAT);

                    entryTotal.setText(entryTotalValue);

                    String entryCostValue = String.format(Locale.US, StringResources.getString(R.string.portfolio_asset_portion), entryPercentValue);
                    entryCost.setText(entryCostValue);

                    legendPercentTotalContainer.setVisibility(View.VISIBLE);
                    entryPercent.setVisibility(View.GONE);
                }

                // Rows merged by groupSmallEntries take the last slice's colour, which is
                // the merged "其它" slice when grouping happened. For example, 12 entries grouped
                // into 10 slices give rows 9 to 11 all colour index 9.
                boolean grouped = entry.getValue() < minPercent || i >= sliceColors.size() - 1;
                Drawable sampleColor = entryColor.getBackground();
                if (sampleColor instanceof GradientDrawable) {
                    ((GradientDrawable) sampleColor).setColor(getSliceColor(grouped ? validSlices - 1 : validIndex));
                }
                // validIndex counts only unmerged rows, so it follows slice positions in
                // groupSmallEntries' output; e.g. values 50, 30, 1.5 and 18.5 give slices 50, 30,
                // 18.5 and 1.5, and the rows get colours 0, 1, 3 and 2.
                if (!grouped) {
                    validIndex++;
                }

                int rowIndex = i;
                // Stripes follow the entry index, with odd rows light grey and even rows white, so
                // the header row does not shift them.
                if (rowIndex % 2 == 1) {
                    legendItem.setBackgroundColor(AppUtils.getColor(R.color.normal_grey_f8));
                } else {
                    legendItem.setBackgroundColor(AppUtils.getColor(R.color.bg_normal_white));
                }

                legendContainer.addView(legendItem);
            }
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry is ignored, so the centre texts keep their last content.
        if (e == null) {
            return;
        }

        PieEntry entry = (PieEntry) e;

        entryLabel.setText(entry.getLabel());
        entryLabel.setVisibility(View.VISIBLE);

        // Uses the same raw-value formatting as the legend rows, so the centre and the legend show
        // matching numbers.
        String formattedValue = TextHelper.formatTwoDecimals(entry.getValue())+"%";
        entryValue.setText(formattedValue);
        entryValue.setVisibility(View.VISIBLE);

        Logger2.logVerbose("VAL SELECTED", "Value: " + e.getY() + ", index: " + h.getX()
                + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Out-of-range indexes, negatives included, fall back to the last colour, which is also the
     * merged slice's colour.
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
            // Index 9 and later (palette size minus one) are always moved out, leaving room for
            // one merged slice; e.g. twelve entries of 8 give nine kept slices plus one 其它 slice
            // of 24.
            if (entry.getValue() < minPercent || i >= sliceColors.size() - 1) {
                invalidEntries.add(entry);
            } else {
                validEntries.add(entry);
            }
        }

        // Zero or one moved-out entry is appended unchanged, so a lone small entry keeps its own
        // label but moves to the end of the list.
        if (invalidEntries.size() <= 1) {
            validEntries.addAll(invalidEntries);
        } else {
            float combinedValue = 0F;
            for (PieEntry entry : invalidEntries) {
                combinedValue += entry.getValue();
            }
            // The merged slice's value is the sum of the entries it replaces, so the chart total
            // stays the same.
            validEntries.add(new PieEntry(combinedValue, "其它"));
        }

        return validEntries;
    }

    /**
     * Fixed sample of five entries summing to 100, in the shape setData accepts.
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
}
