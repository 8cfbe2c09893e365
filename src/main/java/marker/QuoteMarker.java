package marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.HighlightInfo;

/**
 * Draws a mark at a highlighted candle (a trading signal and the like).
 */
public interface QuoteMarker {
    void draw(HighlightInfo highlight, Canvas canvas, Paint paint);
}
