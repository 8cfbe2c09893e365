// Stand-in for MPAndroidChart (not served by Maven Central): draws a plain pie (or ring) from its entries,
// starting at the top and going clockwise; a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** No caller sets a centre text, so there is none to draw either way. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** This stand-in does not turn the pie by drag. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    private static float dp(float v) {
        return v * Resources.getSystem().getDisplayMetrics().density;
    }

    private PieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float sum = 0f;
        for (PieEntry e : set().getValues()) sum += Math.abs(e.getValue());
        return sum == 0f ? 1f : sum;
    }

    private RectF circle() {
        float shift = dp(set().getSelectionShift());
        float r = Math.min(getWidth(), getHeight()) / 2f - shift;
        return new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
    }

    /** The x of a slice is its index, as in the library. */
    @Override
    protected float xOf(DataSet<? extends Entry> set, int i) {
        return i;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = set();
        RectF oval = circle();
        float total = total(), start = 270f;
        Paint p = mPaint;
        p.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            // The slice space is taken as degrees of arc in this stub, while MPAndroidChart takes
            // it in dp and leaves a gap of even width.
            float space = set.getEntryCount() > 1 ? Math.min(set.getSliceSpace(), sweep / 2f) : 0f;
            RectF o = new RectF(oval);
            if (mHighlight != null && (int) mHighlight.getX() == i) {
                float shift = dp(set.getSelectionShift());
                o.inset(-shift, -shift);
            }
            p.setColor(set.getColor(i));
            canvas.drawArc(o, start + space / 2f, sweep - space, true, p);
            double mid = Math.toRadians(start + sweep / 2f);
            String text = null;
            if (mData.isDrawValuesEnabled()) {
                float v = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(v, e, 0, mViewPortHandler) : String.valueOf(v);
            }
            if (drawEntryLabels && e.getLabel() != null) text = text == null ? e.getLabel() : e.getLabel() + " " + text;
            if (text != null) {
                float r = oval.width() / 2f * (drawHole ? (1f + holeRadius / 100f) / 2f : 0.6f);
                p.setColor(set.getValueTextColor(i));
                p.setTextSize(dp(set.getValueTextSize()));
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, oval.centerX() + (float) Math.cos(mid) * r, oval.centerY() + (float) Math.sin(mid) * r, p);
            }
            start += sweep;
        }
        if (drawHole) {
            p.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2f * holeRadius / 100f, p);
        }
    }

    @Override
    protected int[] entryAt(float x, float y) {
        if (mData == null || set() == null) return null;
        RectF oval = circle();
        float dx = x - oval.centerX(), dy = y - oval.centerY();
        float dist = (float) Math.hypot(dx, dy);
        if (dist > oval.width() / 2f || (drawHole && dist < oval.width() / 2f * holeRadius / 100f)) return null;
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - 270f + 720f) % 360f;
        float total = total(), start = 0f;
        for (int i = 0; i < set().getEntryCount(); i++) {
            start += Math.abs(set().getEntryForIndex(i).getValue()) / total * 360f;
            if (angle <= start) return new int[]{0, i};
        }
        return null;
    }

    @Override
    protected MPPointF markerPosition(Entry e) {
        // The marker is placed at the centre of the view here, whereas MPAndroidChart places it
        // out along the selected slice.
        return new MPPointF(getWidth() / 2f, getHeight() / 2f);
    }
}
