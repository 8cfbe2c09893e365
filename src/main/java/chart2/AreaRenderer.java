/*
 * Fills the area under the quotes' close values, then draws the inherited line over it. From the
 * renderer's offset on, each quote's x comes from the entry spacing, and its y comes from its
 * close scaled between the min and max values into the bounds. The path starts on the bottom edge
 * below the first point drawn and closes back down below the last.
 */
package chart2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;

import app.chart.render.ChartRenderer;
import chart.Quote2;
import chart.type.ChartLineType;

import java.util.List;

/**
 * The close line of LineRenderer over a filled area down to the bounds bottom.
 */
public class AreaRenderer extends LineRenderer {

    @Override
    ChartLineType getType() {
        return ChartLineType.AREA;
    }

    @Override
    void draw(Canvas c, Paint paint, Point touchPoint) {
        ChartRenderer renderer = chart.getRenderer();
        List<Quote2> quotes = filterQuotes(chart.getQuotes());
        // Equal max and min would make yRange zero and divide by it, so the fill is skipped then,
        // though the line is still drawn.
        if (quotes != null && renderer.getMaxValue() != renderer.getMinValue()) {
            RectF bounds = renderer.getBounds();
            float yRange = renderer.getMaxValue() - renderer.getMinValue();
            Path path = new Path();
            float x = 0;
            boolean started = false;
            for (int i = renderer.getOffset(); i < quotes.size(); i++) {
                // A close of Float.MIN_VALUE marks a missing quote, which is skipped, so the path
                // joins its neighbours directly.
                if (quotes.get(i).close == Float.MIN_VALUE) continue;
                x = renderer.getXStart() + (i - renderer.getOffset()) * renderer.getEntrySpacing();
                // Example: with bounds 0 to 200, min 10, max 20 and close 15, y = 200 - 5*200/10 =
                // 100, the middle.
                float y = bounds.bottom - (quotes.get(i).close - renderer.getMinValue()) * bounds.height() / yRange;
                if (!started) {
                    path.moveTo(x, bounds.bottom);
                    started = true;
                }
                path.lineTo(x, y);
            }
            if (started) {
                path.lineTo(x, bounds.bottom);
                path.close();
                int color = chart.getColor();
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                if (fillGradient) {
                    // The gradient fades from two fifths of the color's alpha at the top (255
                    // gives 102) to fully transparent at the bottom.
                    paint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
                            Color.argb(Color.alpha(color) * 2 / 5, Color.red(color), Color.green(color), Color.blue(color)), 0, Shader.TileMode.CLAMP));
                } else {
                    // The flat fill uses a fifth of the color's alpha, so 255 gives 51.
                    paint.setColor(Color.argb(Color.alpha(color) / 5, Color.red(color), Color.green(color), Color.blue(color)));
                }
                c.drawPath(path, paint);
            }
        }
        // Runs after the fill, or without it, so the line always lies on top of the area.
        super.draw(c, paint, touchPoint);
    }
}
