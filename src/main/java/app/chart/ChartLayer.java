/*
 * Base type for the chart's label layers. It holds the text style, the RectElement config (bounds,
 * anchor, scale), the ChartPoints and the flags that subclasses read inside draw. Setters only
 * replace fields. The config must be set before draw, because the shown subclasses read it without
 * a null check.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvito.library.common.AppUtils;

import chart.render.RectElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartLayer {

    /**
     * Converted from 13dp to pixels through AppUtils each time a layer is created.
     */
    protected float textSize = AppUtils.dpToPx(13);
    protected int textColor = Color.BLACK;
    protected RectElement config;
    protected String title = "";
    /**
     * Defaults to false. ValueLabelLayer draws the title only when this is true.
     */
    protected boolean showTitle = false;

    protected boolean showLines = true;
    protected boolean showLabels = true;
    //Show labels of the last element.
    protected boolean labelsIncludeLast = false;
    /**
     * Can become null through setPoints. The shown draw methods check for null before looping.
     */
    protected List<ChartPoint> points = new ArrayList<>();

    public abstract void draw(Canvas canvas, Paint paint);

    public String getLabel(){
        return "";
    }

    public String getDescription(){
        return "";
    }

    public RectElement getConfig() {
        return config;
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setConfig(RectElement config) {
        this.config = config;
    }

    /**
     * Stores the caller's list reference. Later changes to that list appear on the next draw.
     */
    public void setPoints(List<ChartPoint> points) {
        this.points = points;
    }

    public void setShowLines(boolean showLines) {
        this.showLines = showLines;
    }

    public void setLabelsIncludeLast(boolean labelsIncludeLast) {
        this.labelsIncludeLast = labelsIncludeLast;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
