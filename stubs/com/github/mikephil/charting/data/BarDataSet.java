// Stand-in for MPAndroidChart (not served by Maven Central).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Keeps no stacked-bar counts, unlike MPAndroidChart's BarDataSet, which works them out from its
 * entries when built.
 */
public class BarDataSet extends DataSet<BarEntry> {
    private int highLightAlpha = 120;
    private int barBorderColor = Color.BLACK;
    private float barBorderWidth = 0f;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }

    public int getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }
}
