package chart.render;

import app.chart.render.ChartRenderer;
import chart.Quote2;

import java.util.List;

/**
 * What a renderer draws from: the quotes, the axes and the colours of its layer. The reference
 * value is boxed and may be null.
 */
public interface DataStyle {
    Float getReferenceValue();

    boolean isShowPoints();

    int getDecimalPlaces();

    int getColor();

    int getLineWidth();

    int getPointRadius();

    int getDecreaseColor();

    int getIncreaseColor();

    int getEqualColor();

    List<Quote2> getQuotes();

    ChartRenderer getRenderer();

    int getMainColor();

    int getSecondaryColor();
}
