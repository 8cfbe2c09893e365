/*
 * Draws two line series from one list of quotes, one from each quote's close and one from its
 * value field, each in its own color, and labels values with a percent sign. draw reads the first
 * visible index, x origin, entry spacing, vertical bounds and min/max value from the chart's
 * renderer. It maps each value linearly into those bounds and joins consecutive plotted points of
 * the same series. A value equal to Float.MIN_VALUE is not plotted, so that series' line runs
 * straight from the last plotted point to the next one.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

import app.chart.ValueLabelLayer;
import app.chart.render.ChartRenderer;
import chart.Quote2;
import chart.type.ChartLineType;

public class PairLineChart extends BaseChart {

    @Override
    ChartRenderer createConfig() {
        // Keeps every base renderer setting and only swaps the label painter for one whose
        // description is "%".
        ChartRenderer config = super.createConfig();
        ValueLabelLayer labelLayer = new ValueLabelLayer() {
            @Override
            public String getDescription() {
                return "%";
            }
        };
        config.setLabelPainter(labelLayer);
        return config;
    }

    @Override
    PointF getPointAt(int index) {
        return null;
    }

    @Override
    ChartLineType getType() {
        return ChartLineType.PAIR_LINE;
    }

    @Override
    void draw(Canvas canvas, Paint paint, Point offset) {
        ChartRenderer renderer = chart.getRenderer();
        List<Quote2> series = chart.getQuotes();
        // With no quotes nothing is drawn and the paint is left untouched.
        if (series == null || series.size() <= 0) {
            return;
        }
        int count = series.size();
        // Quotes before this index are skipped, and the quote at this index is placed at xStart.
        int offsetIndex = renderer.getOffset();

        float xStart = renderer.getXStart();
        float spacing = renderer.getEntrySpacing();
        // Values are measured upward from the bottom edge of the bounds, because screen y grows
        // downward.
        float yStart = renderer.getBounds().bottom;

        float maxPrice = renderer.getMaxValue();
        float minPrice = renderer.getMinValue();

        float intervalPrice = maxPrice - minPrice;
        float intervalY = renderer.getBounds().bottom - renderer.getBounds().top;

        // Resetting drops color, style and width left on the shared paint by earlier drawing
        // before this chart's own settings are applied.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(chart.getLineWidth());
        paint.setStyle(Paint.Style.FILL);

        // Each series keeps its own previous point, so a gap in one series does not break the
        // other series' line.
        boolean hasPrev = false;
        boolean hasSecPrev = false;
        float prevX = 0;
        float prevY = 0;
        float secPrevX = 0;
        float secPrevY = 0;

        int color1 = chart.getColor();
        int color2 = chart.getSecondaryColor();

        for (int i = offsetIndex; i < count; i++) {
            //Draw line chart.
            float price1 = series.get(i).close;
            float price2 = series.get(i).value;

            // Float.MIN_VALUE marks a missing close; the previous point is kept, so the next
            // plotted close connects to it across the gap.
            if (price1 != Float.MIN_VALUE) {
                float x = xStart + (i - offsetIndex) * spacing;
                // Linear mapping: with bounds top 100 and bottom 500 (intervalY 400), min 10 and
                // max 20, a price of 15 gives 500 - 5 * 400 / 10 = 300, halfway up; max lands on
                // the top edge.
                float y = yStart - (price1 - minPrice) * intervalY / intervalPrice;
                paint.setColor(color1);
                if (hasPrev) {
                    canvas.drawLine(prevX, prevY, x, y, paint);

                } else {
                    // The first plotted point has nothing to connect to, so it is only recorded as
                    // the start of the line.
                    hasPrev = true;
                }
                prevX = x;
                prevY = y;
            }

            // Same handling as the close series, but for the value field, drawn in the secondary
            // color at the same x.
            if (price2 != Float.MIN_VALUE) {
                float x = xStart + (i - offsetIndex) * spacing;
                float y = yStart - (price2 - minPrice) * intervalY / intervalPrice;
                paint.setColor(color2);
                if (hasSecPrev) {
                    canvas.drawLine(secPrevX, secPrevY, x, y, paint);
                } else {
                    hasSecPrev = true;
                }
                secPrevX = x;
                secPrevY = y;
            }
        }

    }

}
