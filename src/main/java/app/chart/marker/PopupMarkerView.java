/*
 * Popup marker for a bar chart that shows a label and a signed value for the touched entry,
 * colored by the value's sign. refreshContent uses the entry's x as an index into the list given
 * to setDataList, so that list must be set first and must cover every x that can be highlighted.
 * getOffsetForDrawingAtPoint starts from getOffset, which centers the marker above the point, then
 * keeps it inside the chart. When the marker would leave the top edge, it is moved below the
 * touched bar instead.
 */
package app.chart.marker;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.chart.CYBarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import chart.data.LabeledValue;

import app.util.TextHelper;

import java.util.ArrayList;

public class PopupMarkerView extends MarkerView {
    /**
     * Pixel gap between the touched point and the marker's bottom edge, also used as the gap when
     * the marker is moved below the bar.
     */
    private final int offsetPx = 20;//顯示在symbol之上方,距離20px
    private RelativeLayout container;
    private AppCompatTextView titleView;
    private AppCompatTextView contentView;
    private ArrayList<LabeledValue> items = new ArrayList<>();

    public PopupMarkerView(Context context) {
        super(context, R.layout.widget_popup_marker_view);
        container = findViewById(R.id.mark_view_container);
        titleView = findViewById(R.id.campaignTitle);
        contentView = findViewById(R.id.content);
    }

    @Override public MPPointF getOffset() {
        // Centers the marker horizontally and lifts it fully above the point, e.g. width 100 and
        // height 40 give (-50, -60).
        return new MPPointF(-(getWidth() / 2), -getHeight() - offsetPx);
    }

    /**
     * 畫在bar的上方
     */
    @Override public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = new MPPointF();
        MPPointF mpPointF = getOffset();
        offset.x = mpPointF.x;
        offset.y = mpPointF.y;

        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        // Horizontal clamp, e.g. posX 10 with width 100 gives 10 - 50 < 0, so offset.x becomes -10
        // and the marker starts at x 0.
        if (posX + offset.x < 0) {
            offset.x = -posX;
        } else if (chart != null && posX + width + offset.x > chart.getWidth()) {
            offset.x = chart.getWidth() - posX - width;
        }
        if (chart != null && (offset.y + posY) < 0) {
            // This cast requires the chart view to be a CYBarChart; any other chart type throws
            // ClassCastException here.
            CYBarChart barChart = (CYBarChart) chart;
            BarEntry entryByTouchPoint = (BarEntry) barChart.getEntryByTouchPoint(posX, posY);
            RectF barBounds = barChart.getBarBounds(entryByTouchPoint);
            // If placing the marker below the bar would run past the chart bottom, -posY pins its
            // top at y 0 instead.
            if ((barBounds.height() + height + offsetPx + posY) > chart.getHeight()) {
                offset.y = -posY;
            } else {
                // Puts the marker's top offsetPx below the bar's height measured from the touch
                // point.
                offset.y = offsetPx+barBounds.height();
            }
        } else if (chart != null && (posY + height + offset.y) > chart.getHeight()) {
            offset.y = chart.getHeight() - posY - height;
        }
        return offset;
    }

    @Override public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an int index, so an x outside the list throws
        // IndexOutOfBoundsException.
        String date = items.get((int) e.getX()).label;
        titleView.setText(date);
        float data = items.get((int) e.getX()).value;
        // The sign of the value picks red, green or grey.
        if (data != Float.MIN_VALUE) {//正常顯示
            if (data > 0) {
                container.setBackgroundResource(R.drawable.bg_marker_view_red);
                contentView.setTextColor(AppUtils.getColor(R.color.sys_anue_rise_red));
            } else if (data < 0) {
                container.setBackgroundResource(R.drawable.bg_marker_view_green);
                contentView.setTextColor(AppUtils.getColor(R.color.sys_anue_fall_green));
            } else {
                container.setBackgroundResource(R.drawable.bg_marker_view_grey);
                contentView.setTextColor(AppUtils.getColor(R.color.sys_anue_even_grey));
            }
            contentView.setText(TextHelper.formatSigned(data, true));
        } else {//資料為空，顯示空倉
            container.setBackgroundResource(R.drawable.bg_marker_view_empty);
            contentView.setTextColor(AppUtils.getColor(R.color.common_black_c0));
            contentView.setText("空倉");
        }
        // super.refreshContent measures and lays out the view, so it runs last, after the text and
        // background are set.
        container.requestLayout();
        super.refreshContent(e, highlight);
    }

    /**
     * Keeps the given list itself, so later changes to it show up in the marker.
     */
    public void setDataList(ArrayList<LabeledValue> labeledValues) {
        this.items = labeledValues;
    }
}
