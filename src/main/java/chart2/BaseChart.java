package chart2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import app.chart.render.ChartRenderer;
import chart.Quote2;
import chart.render.DataStyle;
import chart.type.ChartLineType;

import java.util.ArrayList;
import java.util.List;

/**
 * One way of drawing a layer's quotes. chart is the layer it draws for; touchPoint is the last
 * touch on the chart.
 */
public abstract class BaseChart {
    protected DataStyle chart;
    protected boolean fillGradient = true;

    abstract ChartLineType getType();

    abstract PointF getPointAt(int pos);

    abstract void draw(Canvas canvas, Paint paint, Point touchPoint);

    ChartRenderer createConfig() {
        return new ChartRenderer();
    }

    /**
     * A disabled quote becomes a gap (close Float.MIN_VALUE), so the others keep their places.
     */
    List<Quote2> filterQuotes(List<Quote2> quotes) {
        if (quotes == null) return null;
        List<Quote2> result = new ArrayList<>(quotes.size());
        for (Quote2 quote : quotes) {
            if (quote != null && !quote.enabled) {
                quote = quote.clone();
                quote.close = Float.MIN_VALUE;
            }
            result.add(quote);
        }
        return result;
    }
}
