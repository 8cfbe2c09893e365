// Stand-in for MPAndroidChart (not served by Maven Central): the base of the charts, with data, selection
// by tap and the marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Highlight mHighlight;
    private String mNoDataText = "No chart data available.";
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTap = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Empty in this stub, so child views are never laid out; MPAndroidChart lays out each child
     * over the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /**
     * Only the first highlight is kept in this stub, unlike MPAndroidChart, which keeps the whole
     * array and draws each one.
     */
    public void highlightValues(Highlight[] highs) {
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Selects the entry at x of the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry found = null;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            if (xOf(set, i) == x) found = set.getEntryForIndex(i);
        }
        select(found, x, dataSetIndex);
    }

    /** The entry drawn under the given point, or null. */
    public Entry getEntryByTouchPoint(float x, float y) {
        int[] hit = entryAt(x, y);
        return hit == null ? null : mData.getDataSetByIndex(hit[0]).getEntryForIndex(hit[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a plain tap on release is handled here, with no drag or zoom, and tapping the value
        // already selected selects it again, whereas MPAndroidChart's touch listener clears the
        // selection.
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTap && mData != null
                && mData.isHighlightEnabled()) {
            int[] hit = entryAt(event.getX(), event.getY());
            DataSet<? extends Entry> set = hit == null ? null : mData.getDataSetByIndex(hit[0]);
            select(set == null ? null : set.getEntryForIndex(hit[1]), set == null ? 0 : xOf(set, hit[1]),
                    set == null ? 0 : hit[0]);
            performClick();
        }
        return true;
    }

    private void select(Entry e, float x, int dataSetIndex) {
        mHighlight = e == null ? null : new Highlight(x, e.getY(), dataSetIndex);
        if (mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, mHighlight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(mXAxis.getTextSize() * 1.2f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // This stub draws neither the description nor the legend, which MPAndroidChart draws when
        // they are enabled.
        drawData(canvas);
        if (mMarker != null && mHighlight != null) {
            Entry e = null;
            DataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                if (xOf(set, i) == mHighlight.getX()) e = set.getEntryForIndex(i);
            }
            if (e != null) {
                MPPointF pos = markerPosition(e);
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, pos.x, pos.y);
            }
        }
    }

    /** The x that identifies entry i of the set for highlighting. */
    protected float xOf(DataSet<? extends Entry> set, int i) {
        return set.getEntryForIndex(i).getX();
    }

    protected abstract void drawData(Canvas canvas);

    /** {data set index, entry index} of the entry under the point, or null. */
    protected abstract int[] entryAt(float x, float y);

    protected abstract MPPointF markerPosition(Entry e);
}
