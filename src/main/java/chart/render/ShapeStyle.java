package chart.render;

import chart.QuoteList;
import chart.type.ChartLineType;

/**
 * Fill and line settings for a shape drawn from a quote list.
 */
public interface ShapeStyle {
    boolean isEnabled();

    boolean isFilled();

    int getFillColor();

    int getFillAlpha();

    QuoteList getQuoteList();

    ChartLineType getLine();
}
