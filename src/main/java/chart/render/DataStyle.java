package chart.render;

import app.chart.render.ChartRenderer;
import chart.Quote2;

import java.util.List;

/**
 * Per-series drawing values. getValue is boxed and may be null.
 */
public interface DataStyle {
    Float getValue();

    boolean isHighlighted();

    int getIndex();

    int getColor();

    int getLineWidth();

    int getShapeWidth();

    int getMinValue();

    int getMaxValue();

    int getStrokeColor();

    List<Quote2> getQuotes();

    ChartRenderer getRenderer();

    int getLabelColor();
}
