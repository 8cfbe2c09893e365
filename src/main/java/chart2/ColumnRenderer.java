/*
 * Draws columns that stand on the zero level, or on the bottom edge when the renderer's minimum is
 * above zero. getPointAt and draw share the renderer's bounds, value range, offset and entry
 * spacing, so a touch point lands on the column it belongs to.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import app.chart.render.ChartRenderer;
import chart.Quote2;
import chart.type.ChartLineType;

import java.util.List;

/**
 * Columns from the zero level: BAR draws the volume, coloured by the close against the previous
 * close on a volume layer and in the main colour otherwise; INVESTOR stacks option1, option2 and
 * option3 (decrease, equal and increase colours), positive parts upward and negative ones downward.
 */
public class ColumnRenderer extends BaseChart {
    private final ChartLineType type;
    boolean volumeLayer;

    public ColumnRenderer(ChartLineType type) {
        this.type = type;
    }

    @Override
    ChartLineType getType() {
        return type;
    }

    private float valueOf(Quote2 quote) {
        // BAR columns measure volume; any other type reads high for the touch point.
        return type == ChartLineType.BAR ? quote.volume : quote.high;
    }

    private float yOf(ChartRenderer renderer, float value) {
        RectF bounds = renderer.getBounds();
        float range = renderer.getMaxValue() - renderer.getMinValue();
        // Linear map with the minimum at the bottom edge and the maximum at the top. For example,
        // min 0, max 100, bottom 200, height 200 and value 25 give 150. A flat range puts every
        // value on the bottom edge.
        return range == 0 ? bounds.bottom : bounds.bottom - (value - renderer.getMinValue()) * bounds.height() / range;
    }

    @Override
    PointF getPointAt(int pos) {
        List<Quote2> quotes = chart.getQuotes();
        ChartRenderer renderer = chart.getRenderer();
        // pos counts from the first visible quote; adding the offset turns it into an index into
        // the list.
        int index = pos + renderer.getOffset();
        if (quotes == null || index < 0 || index >= quotes.size()) return null;
        return new PointF(renderer.getXStart() + pos * renderer.getEntrySpacing(), yOf(renderer, valueOf(quotes.get(index))));
    }

    @Override
    void draw(Canvas canvas, Paint paint, Point touchPoint) {
        List<Quote2> quotes = chart.getQuotes();
        if (quotes == null) return;
        ChartRenderer renderer = chart.getRenderer();
        // The half-width is two fifths of the spacing, at least one pixel: spacing 10 gives
        // 8-pixel columns with 2 pixels between them.
        float half = Math.max(renderer.getEntrySpacing() * 2f / 5, 1f);
        float zero = yOf(renderer, Math.max(0, renderer.getMinValue()));
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (int i = renderer.getOffset(); i < quotes.size(); i++) {
            Quote2 quote = quotes.get(i);
            float x = renderer.getXStart() + (i - renderer.getOffset()) * renderer.getEntrySpacing();
            if (type == ChartLineType.BAR) {
                int color = chart.getMainColor();
                if (volumeLayer && i > 0) {
                    float previous = quotes.get(i - 1).close;
                    // The first quote has no previous close, so it keeps the main colour.
                    color = quote.close > previous ? chart.getIncreaseColor() : quote.close < previous ? chart.getDecreaseColor() : chart.getEqualColor();
                }
                paint.setColor(color);
                canvas.drawRect(x - half, yOf(renderer, quote.volume), x + half, zero, paint);
            } else {
                int[] parts = {quote.option1, quote.option2, quote.option3};
                int[] colors = {chart.getDecreaseColor(), chart.getEqualColor(), chart.getIncreaseColor()};
                float up = 0, down = 0;
                for (int p = 0; p < parts.length; p++) {
                    paint.setColor(colors[p]);
                    // Positive parts stack upward from the top of the positive stack, the others
                    // downward from the bottom of the negative one. For example, option1 3,
                    // option2 -2, option3 5 draws 0..3, then 0..-2, then 3..8. A zero part draws a
                    // flat rectangle and leaves both stacks unchanged.
                    float from = parts[p] > 0 ? up : down, to = from + parts[p];
                    canvas.drawRect(x - half, yOf(renderer, Math.max(from, to)), x + half, yOf(renderer, Math.min(from, to)), paint);
                    if (parts[p] > 0) up = to; else down = to;
                }
            }
        }
    }
}
