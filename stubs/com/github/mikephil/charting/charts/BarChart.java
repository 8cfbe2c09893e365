// Stand-in for MPAndroidChart (not served by Maven Central): draws plain bars, the axes' labels and grid lines
// from the entries it is given; no zooming or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends Chart<BarData> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private RectF customOffsets;
    private float xLo, xHi, yMin, yMax;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** This stand-in never zooms; the flags are kept for callers that read them. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Fixed offsets (px) of the data area from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new RectF(left, top, right, bottom);
        invalidate();
    }

    /**
     * The visible range is always the data's whole x range in this stub, as nothing zooms or
     * scrolls; MPAndroidChart reads it from the current viewport.
     */
    public float getLowestVisibleX() {
        return mData == null ? 0f : mData.getXMin();
    }

    public float getHighestVisibleX() {
        return mData == null ? 0f : mData.getXMax();
    }

    protected boolean isHorizontal() {
        return false;
    }

    private static float dp(float v) {
        return v * Resources.getSystem().getDisplayMetrics().density;
    }

    private void prepare() {
        RectF c = mViewPortHandler.getContentRect();
        float lh = mXAxis.getTextSize() * 2;
        if (customOffsets != null) {
            c.set(customOffsets.left, customOffsets.top, getWidth() - customOffsets.right,
                    getHeight() - customOffsets.bottom);
        } else if (isHorizontal()) {
            c.set(mXAxis.isEnabled() ? mXAxis.mLabelWidth + dp(4) : dp(4), dp(4), getWidth() - dp(48),
                    getHeight() - (mAxisRight.isEnabled() ? lh : dp(4)));
        } else {
            c.set(mAxisLeft.isEnabled() ? dp(40) : dp(4), dp(12),
                    getWidth() - (mAxisRight.isEnabled() ? dp(40) : dp(4)),
                    getHeight() - (mXAxis.isEnabled() ? lh : dp(4)));
        }
        xLo = mData.getXMin() - 0.5f;
        xHi = mData.getXMax() + 0.5f;
        // The value range comes from the data alone, stretched to take in zero and shared by both
        // axes, whereas MPAndroidChart computes each axis's range itself, with space added above
        // and below.
        yMin = Math.min(0f, mData.getYMin());
        yMax = Math.max(0f, mData.getYMax());
        if (yMax == yMin) yMax = yMin + 1f;
    }

    /** Pixel position of an x value along the category direction. */
    private float catPx(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float f = (x - xLo) / (xHi - xLo);
        return isHorizontal() ? c.bottom - f * c.height() : c.left + f * c.width();
    }

    /** Pixel position of a y value along the value direction. */
    private float valPx(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float f = (y - yMin) / (yMax - yMin);
        return isHorizontal() ? c.left + f * c.width() : c.bottom - f * c.height();
    }

    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (mData == null) return;
        prepare();
        float half = mData.getBarWidth() / 2f;
        float a = catPx(e.getX() - half), b = catPx(e.getX() + half);
        float lo = valPx(Math.min(e.getY(), 0f)), hi = valPx(Math.max(e.getY(), 0f));
        if (isHorizontal()) outputRect.set(lo, b, hi, a);
        else outputRect.set(a, hi, b, lo);
    }

    public RectF getBarBounds(BarEntry e) {
        RectF bounds = new RectF();
        getBarBounds(e, bounds);
        return bounds;
    }

    /**
     * The axis argument is ignored, since both axes share one value scale here; in MPAndroidChart
     * it picks the transformer of that axis.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (mData == null) return null;
        prepare();
        return isHorizontal() ? new MPPointF(valPx(e.getY()), catPx(e.getX()))
                : new MPPointF(catPx(e.getX()), valPx(e.getY()));
    }

    @Override
    protected MPPointF markerPosition(Entry e) {
        return getPosition(e, YAxis.AxisDependency.LEFT);
    }

    @Override
    protected int[] entryAt(float x, float y) {
        if (mData == null) return null;
        prepare();
        float pos = isHorizontal() ? y : x;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            BarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float a = catPx(set.getEntryForIndex(i).getX() - 0.5f), b = catPx(set.getEntryForIndex(i).getX() + 0.5f);
                if (pos >= Math.min(a, b) && pos <= Math.max(a, b)) return new int[]{d, i};
            }
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        Paint p = mPaint;
        p.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            p.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, p);
        }
        drawValueAxis(canvas, mAxisLeft, true);
        drawValueAxis(canvas, mAxisRight, false);
        drawCategoryAxis(canvas);
        IValueFormatter formatter = mData.getValueFormatter();
        RectF bar = new RectF();
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            BarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                getBarBounds(e, bar);
                if (drawBarShadow) {
                    p.setColor(Color.rgb(215, 215, 215));
                    if (isHorizontal()) canvas.drawRect(c.left, bar.top, c.right, bar.bottom, p);
                    else canvas.drawRect(bar.left, c.top, bar.right, c.bottom, p);
                }
                p.setStyle(Paint.Style.FILL);
                p.setColor(set.getColor(i));
                canvas.drawRect(bar, p);
                if (set.getBarBorderWidth() > 0f) {
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(dp(set.getBarBorderWidth()));
                    p.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, p);
                    p.setStyle(Paint.Style.FILL);
                }
                if (mHighlight != null && mHighlight.getDataSetIndex() == d && mHighlight.getX() == e.getX()) {
                    p.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    canvas.drawRect(bar, p);
                }
                if (mData.isDrawValuesEnabled()) {
                    String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, d, mViewPortHandler)
                            : String.valueOf(e.getY());
                    p.setColor(set.getValueTextColor(i));
                    p.setTextSize(dp(set.getValueTextSize()));
                    if (isHorizontal()) {
                        p.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, bar.right + dp(4), bar.centerY() + p.getTextSize() / 3, p);
                    } else {
                        p.setTextAlign(Paint.Align.CENTER);
                        boolean up = e.getY() >= 0;
                        float ty = drawValueAboveBar == up ? bar.top - dp(4) : bar.bottom + p.getTextSize();
                        if (!drawValueAboveBar) ty = up ? bar.top + p.getTextSize() : bar.bottom - dp(4);
                        canvas.drawText(text, bar.centerX(), ty, p);
                    }
                }
            }
        }
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        Paint p = mPaint;
        p.setTextSize(axis.getTextSize());
        p.setTextAlign(isHorizontal() ? Paint.Align.CENTER : left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            // Labels sit at equal steps from the lowest to the highest value, both ends included,
            // while MPAndroidChart rounds its step to a round interval unless the label count is
            // forced.
            float v = yMin + i * (yMax - yMin) / (axis.getLabelCount() - 1);
            float pos = valPx(v);
            if (axis.isDrawGridLinesEnabled()) {
                p.setColor(axis.getGridColor());
                p.setStrokeWidth(dp(1));
                if (isHorizontal()) canvas.drawLine(pos, c.top, pos, c.bottom, p);
                else canvas.drawLine(c.left, pos, c.right, pos, p);
            }
            if (axis.isDrawLabelsEnabled()) {
                p.setColor(axis.getTextColor());
                String text = axis.getFormattedLabel(v);
                if (isHorizontal()) canvas.drawText(text, pos, c.bottom + p.getTextSize() * 1.5f, p);
                else canvas.drawText(text, left ? c.left - dp(4) : c.right + dp(4), pos + p.getTextSize() / 3, p);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            p.setColor(axis.getGridColor());
            p.setStrokeWidth(axis.getAxisLineWidth());
            float edge = isHorizontal() ? (left ? c.top : c.bottom) : (left ? c.left : c.right);
            if (isHorizontal()) canvas.drawLine(c.left, edge, c.right, edge, p);
            else canvas.drawLine(edge, c.top, edge, c.bottom, p);
        }
    }

    private void drawCategoryAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        BarDataSet set = mData.getDataSetByIndex(0);
        Paint p = mPaint;
        p.setTextSize(mXAxis.getTextSize());
        p.setTextAlign(isHorizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        int step = (int) Math.max(1, Math.ceil(set.getEntryCount() / (double) mXAxis.getLabelCount()));
        for (int i = 0; i < set.getEntryCount(); i += step) {
            float x = set.getEntryForIndex(i).getX();
            float pos = catPx(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                p.setColor(mXAxis.getGridColor());
                if (isHorizontal()) canvas.drawLine(c.left, pos, c.right, pos, p);
                else canvas.drawLine(pos, c.top, pos, c.bottom, p);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                p.setColor(mXAxis.getTextColor());
                String text = mXAxis.getFormattedLabel(x);
                if (isHorizontal()) canvas.drawText(text, c.left - dp(4), pos + p.getTextSize() / 3, p);
                else canvas.drawText(text, pos, c.bottom + p.getTextSize() * 1.5f, p);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            p.setColor(mXAxis.getTextColor());
            p.setStrokeWidth(mXAxis.getAxisLineWidth());
            if (isHorizontal()) canvas.drawLine(c.left, c.top, c.left, c.bottom, p);
            else canvas.drawLine(c.left, c.bottom, c.right, c.bottom, p);
        }
    }
}
