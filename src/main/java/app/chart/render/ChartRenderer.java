/*
 * Builds and positions the axis labels of a chart. linePainter holds the category labels along x,
 * and labelPainter holds the value labels and their horizontal grid lines. Both painters share one
 * RectElement that reads this renderer's position, bounds and size live. The calls must come in
 * this order: setDataProvider, then updateData, which picks the visible window, rounds the y range
 * and builds the label points. Next comes layout or layoutAndFit, which turns bounds into spacing
 * and pixel steps, and last draw, which places the points and paints them.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvito.library.common.AppUtils;

import chart.Quote2;
import chart.QuoteList;
import chart.render.RectElement;
import chart.render.ShapeStyle;
import chart.type.Anchor;
import chart.type.ChartLineType;
import chart.util.BoundsCalculator;
import chart.util.TextSizeCalculator;

import app.chart.CategoryLabelLayer;
import app.chart.ChartLayer;
import app.chart.ChartPoint;
import app.chart.ValueLabelLayer;

import java.util.ArrayList;
import java.util.List;

public class ChartRenderer {
    private RectF bounds;
    private RectF labelBounds;
    protected ChartLayer linePainter;
    protected ChartLayer labelPainter;

    private Anchor position = Anchor.BOTTOM_RIGHT;

    protected int offset = 0;
    protected int entryCount = 0;
    private float xStart = 0f;
    private float entrySpacing = 0f;
    private float baseY = 0f;
    private float stepY = 0f;
    /**
     * -1 means unset; updateData replaces it with 5.
     */
    protected int segmentCount = -1;
    protected float stepValue = 0f;
    protected float maxValue = 0f;
    protected float minValue = 0f;
    protected float dataMax = 0f;
    protected float dataMin = 0f;
    private float boundsWidth = 0f;
    private float boundsHeight = 0f;
    private boolean autoDecimals = true;
    private int decimalPlaces = 2;
    /**
     * Inset in pixels at both ends of the x axis, converted from 8 dp; setPadding replaces it with
     * a raw pixel value.
     */
    private float padding = AppUtils.dpToPx(8f);
    /**
     * Divides the step only in the label text, not in the pixel positions.
     */
    protected float labelScale = 1f;

    protected ShapeStyle dataProvider;

    public ChartRenderer() {
        // Each getter reads the renderer's fields at call time, so the painters see bounds and
        // sizes from the latest layout. isEnabled calls into dataProvider, so setDataProvider must
        // come before painters query it.
        RectElement mViewPortHandler = new RectElement() {
            @Override public boolean isEnabled() {
                return dataProvider.isEnabled();
            }

            @Override public float getRadius() {
                return getBoundsWidth();
            }

            @Override public Anchor getPosition() {
                return position;
            }

            @Override public RectF getBounds() {
                return bounds;
            }

            @Override public float getScale() {
                return getBoundsHeight();
            }
        };
        this.linePainter = new CategoryLabelLayer();
        this.linePainter.setConfig(mViewPortHandler);


        this.labelPainter = new ValueLabelLayer();
        this.labelPainter.setConfig(mViewPortHandler);

        // Empty rect so getBounds is never null before the first layout.
        this.bounds = new RectF(0, 0, 0, 0);
    }

    public void setLabelsVisible(boolean show) {
        labelPainter.setShowLabels(show);
    }

    /**
     * Offset relative to raw data.
     */
    public void setOffset(int i) {
        this.offset = i;
    }

    public void setLinesVisible(boolean show) {
        linePainter.setShowLines(show);
    }

    public void setLineColor(int i) {
        linePainter.setTextColor(i);
    }

    public void setLineWidth(int i) {
        linePainter.setTextSize(i);
    }

    public void setLabelPainter(ChartLayer labelPainter) {
        // The new painter takes over the shared config, so it sees the same bounds. Points set
        // earlier by updateData were given to the previous painter.
        labelPainter.setConfig(this.labelPainter.getConfig());
        this.labelPainter = labelPainter;
    }

    public void setSegmentCount(int i) {
        this.segmentCount = i;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        labelPainter.setShowLines(labelsEnabled);
    }

    public void setLabelSize(int i) {
        labelPainter.setTextColor(i);
    }

    public void setLabelStroke(int i) {
        labelPainter.setTextSize(i);
    }

    /**
     * Uses offset and entryCount from updateData, and spacing, baseY and stepY from the last
     * layout.
     */
    public void draw(Canvas c, Paint pathPaint) {

        List<ChartPoint> labels = new ArrayList<>();

        QuoteList quotes = dataProvider.getTextStyle();
        // With no quotes nothing is drawn and the painters keep their old points.
        if (quotes == null) return;

        List<Quote2> items = quotes.getItems();
        // Walks the visible window from offset to offset + entryCount, the clamped count that
        // updateData sets.
        int height = offset + entryCount;
        for (int i = offset; i < height; i++) {
            Quote2 quote2 = items.get(i);
            // A hidden title still takes its slot, so the other labels keep their spacing.
            if (!quote2.showTitle) continue;
            int point = i - offset;
            // Example: offset 10, i 13, spacing 20, left 0 and padding 8 give x = 3 * 20 + 8 = 68;
            // the point spans from bottom to top.
            float xp = point * entrySpacing;
            xp = xp + bounds.left + padding;
            ChartPoint label = new ChartPoint(xp, bounds.bottom, xp, bounds.top,
                    true, quote2.title, point);
            labels.add(label);
        }
        linePainter.setPoints(labels);


        labels = labelPainter.getPoints();
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            ChartPoint label = labels.get(i);
            // Label i sits at baseY - i * stepY, e.g. baseY 300 and stepY 60 give 300, 240, 180
            // and so on up, each spanning the full width.
            float y = baseY - i * stepY;
            label.setStartY(y);
            label.setEndY(y);
            label.setStartX(bounds.right);
            label.setEndX(bounds.left);
        }
        // Category labels are painted first, so the value labels are drawn over them.
        linePainter.draw(c, pathPaint);
        labelPainter.draw(c, pathPaint);
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getDataMax() {
        return dataMax;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getDataMin() {
        return dataMin;
    }

    public Anchor getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    public float getXStart() {
        return xStart;
    }

    public float getEntrySpacing() {
        return entrySpacing;
    }

    public float getBoundsWidth() {
        return boundsWidth;
    }

    public float getBaseY() {
        return baseY;
    }

    public float getStepY() {
        return stepY;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public float getBoundsHeight() {
        return boundsHeight;
    }

    public void layout(RectF bounds1, RectF bounds2, RectF r, float width, float height) {
        layoutAndFit(bounds1, bounds2, r, width, height, false);
    }

    /**
     * fit additionally sizes the text of both painters to the label text.
     */
    public void layoutAndFit(RectF bounds1, RectF bounds2, RectF r, float width, float height, boolean fit) {
        this.bounds = BoundsCalculator.calculate(bounds1, bounds2, r);
        labelBounds = new RectF(r.left, r.top, r.left + this.bounds.width(), r.top + this.bounds.height());
        boundsWidth = width;
        boundsHeight = height;

        // Spreads entries edge to edge inside the padding, e.g. width 216, padding 8 and 11
        // entries give 200 / 10 = 20; with one or no entries every point sits at xStart.
        entrySpacing = (entryCount - 1) > 0 ? (this.bounds.width() - padding * 2) / (entryCount - 1) : 0f;
        List<ChartPoint> labels = labelPainter.getPoints();
        int count = labels.size();

        if ((maxValue - minValue) == 0) {
            stepY = 0;
        } else {
            // Pixels per value step, e.g. height 300, range 0 to 100 and step 20 give 60.
            stepY = (this.bounds.height() * stepValue) / (maxValue - minValue);
        }
        // When the segments cover the whole range, stepY * segmentCount equals the height and
        // baseY is the bottom; for example 300 - 60 * 5 = 0.
        baseY = count > 0 ? this.bounds.bottom - (this.bounds.height() - stepY * segmentCount) : this.bounds.bottom;
        xStart = this.bounds.left + padding;
        if (fit) {
            // Text may use two thirds of boundsHeight and three quarters of boundsWidth.
            float testHeight = (boundsHeight - boundsHeight / 6 * 2);
            float testWidth = (boundsWidth - boundsWidth / 8 * 2);
            float textSize = 12;

            // Each non-empty label overwrites textSize, so the last one decides; with none, 12
            // stays.
            for (int i = 0; i < count; i++) {
                ChartPoint point = labels.get(i);
                String text = point.getText();
                if (!text.equals("")) {
                    textSize = TextSizeCalculator.calculate(point.getText(), testHeight);
                    if (textSize >= testWidth) {
                        textSize = testWidth;
                    }
                }
            }
            linePainter.setTextSize(textSize);
            labelPainter.setTextSize(textSize);
        }
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // An explicit value stops updateData from choosing decimals itself.
        autoDecimals = false;
    }

    public void setDataProvider(ShapeStyle provider) {
        this.dataProvider = provider;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void updateData(QuoteList data, Float targetPrice) {
        List<ChartPoint> labels = new ArrayList<>(), lines = new ArrayList<>();

        // With null data both painters are cleared below, while the range fields keep their old
        // values.
        if (data != null) {
            float yMax = 0, yMin = 0, dataMax = 0, dataMin = 0;
            int i, linePoint;
            ChartLineType type = dataProvider.getLabelPlacement();
            List<Quote2> quotes = data.getItems();
            int count = quotes.size();

            entryCount = dataProvider.getPadding();
            // A window of 0, or one larger than the data, means all quotes; e.g. 100 quotes with
            // 30 give entryCount 30 and offset 70.
            entryCount = (entryCount == 0 || count < entryCount ? count : entryCount);

            int start = count - entryCount;
            offset = start;
            int xLabels = dataProvider.getTextSize() - 1;
            // Turns the value read from getTextSize into the number of x label gaps, raising 0 to
            // 1.
            xLabels = xLabels == 0 ? 1 : xLabels;
            // Example: 30 entries and xLabels 5 give step 6, so labels fall at points 0, 6, 12,
            // 18, 24 and on the last entry.
            int step = entryCount < xLabels ? 1 : entryCount / xLabels;
            // When filled, the range and the x labels are taken from all quotes, while offset
            // stays at the window start.
            start = dataProvider.isFilled() ? 0 : start;
            for (i = start; i < count; i++) {
                Quote2 quote = quotes.get(i);
                if (type == ChartLineType.PAIR_LINE) {
                    // Each of close and value falls back to the other when it holds the
                    // Float.MIN_VALUE no-data marker.
                    float first = quote.close == Float.MIN_VALUE ? quote.value : quote.close;
                    float second = quote.value == Float.MIN_VALUE ? quote.close : quote.value;
                    float high = first > second ? first : second;
                    float low = first > second ? second : first;
                    if (i == start) {
                        yMax = high;
                        yMin = low;
                    } else {
                        if (high > yMax) yMax = high;
                        if (low < yMin) yMin = low;
                    }
                } else if (type == ChartLineType.INVESTOR) {
                    if (i == start) {
                        yMax = quote.high;
                        yMin = quote.low;
                        dataMax = quote.value;
                        dataMin = dataMax;
                    } else {
                        if (quote.high > yMax) yMax = quote.high;
                        if (quote.low < yMin) yMin = quote.low;

                        if (quote.value > dataMax) dataMax = quote.value;
                        if (quote.value < dataMin) dataMin = quote.value;
                    }
                } else if (type == ChartLineType.MARGIN) {
                    if (i == start) {
                        // Only yMax is tracked here, so yMin stays 0 and the axis starts at zero.
                        yMax = quote.high > quote.low ? quote.high : quote.low;
                        dataMax = quote.value;
                        dataMin = dataMax;
                    } else {
                        if (quote.value > dataMax) dataMax = quote.value;
                        if (quote.value < dataMin) dataMin = quote.value;

                        float high = quote.high < quote.low ? quote.low : quote.high;
                        if (high > yMax) yMax = high;
                    }
                } else if (type == ChartLineType.EPS) {
                    // yMax and yMin start at 0, so the range always includes 0 and only negative
                    // closes lower it.
                    if (quote.close > yMax) yMax = quote.close;
                    if (quote.close < 0 && quote.close < yMin) yMin = quote.close;
                } else if (type == ChartLineType.MARGIN_SHARE) {
                    if (i == start) {
                        yMax = quote.high;
                    } else {
                        if (quote.high > yMax) yMax = quote.high;
                    }
                } else if (type == ChartLineType.MARGIN_SHORT) {
                    if (i == start) {
                        yMax = quote.low;
                    } else {
                        if (quote.low > yMax) yMax = quote.low;
                    }
                } else {
                    // LINE uses close, BAR uses volume, and every other type uses value.
                    float current = type == ChartLineType.LINE ? quote.close : type == ChartLineType.BAR ? quote.volume : quote.value;
                    if (i == start) {
                        yMax = current;
                        yMin = yMax;
                    } else {
                        // After the first entry a no-data value is skipped entirely, including its
                        // x label.
                        if (current == Float.MIN_VALUE) continue;
                        if (current > yMax) yMax = current;
                        if (current < yMin) yMin = current;
                    }
                }
                linePoint = i - start;
                // Labels every step-th point plus the last entry, so the right edge always has a
                // label.
                if (linePoint % step == 0 || linePoint == (count - start) - 1) {
                    // The point index counts from 1 relative to start.
                    ChartPoint label = new ChartPoint(0, 0, 0, 0, true, quote.title, i + 1 - start);
                    lines.add(label);
                }
            }
            // Widens the range so the target price line falls inside the axis.
            if (targetPrice != null) {
                if (targetPrice > yMax) {
                    yMax = targetPrice;
                }
                if (targetPrice < yMin) {
                    yMin = targetPrice;
                }
            }
            segmentCount = segmentCount == -1 ? 5 : segmentCount;
            // The returned array is read as the rounded max, the rounded min and the step.
            float[] minValueAndStep = AppUtils.niceScale(yMax, yMin, segmentCount);
            yMax = minValueAndStep[0];
            yMin = minValueAndStep[1];
            stepValue = minValueAndStep[2];
            if (autoDecimals) {
                // Steps above 1 get no decimals; otherwise decimalPlaces never drops, taking the
                // larger of its current value and the negated exponent of the step.
                decimalPlaces = stepValue > 1 ? 0 : Math.max(decimalPlaces, -AppUtils.getExponent(stepValue));
            }
            for (i = 0; i <= segmentCount; i++) {
                // Label 0 is the bottom and label segmentCount is yMax, e.g. yMax 100, step 20, 5
                // segments and scale 1 give 0, 20, 40, 60, 80, 100.
                float level = yMax - (segmentCount - i) * stepValue / labelScale;
                String v = AppUtils.formatDecimal(level, decimalPlaces);
                // Each value label is wrapped in the painter's prefix and suffix text.
                v = labelPainter.getLabel() + v + labelPainter.getDescription();
                ChartPoint label = new ChartPoint(0, 0, 0, 0, true, v, i);
                labels.add(label);
            }
            this.maxValue = yMax;
            this.minValue = yMin;
            this.dataMax = dataMax;
            this.dataMin = dataMin;
        }
        linePainter.setPoints(lines);
        labelPainter.setPoints(labels);
    }

    public void setPosition(Anchor position) {
        this.position = position;
    }

    public void setLinesEnabled(boolean show) {
        linePainter.setShowLabels(show);
    }

    public void setLabelsAnimated(boolean show) {
        labelPainter.setLabelsIncludeLast(show);
    }
}
