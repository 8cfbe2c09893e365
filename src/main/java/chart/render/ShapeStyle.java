package chart.render;

import chart.QuoteList;
import chart.type.ChartLineType;

/**
 * What a layer's axes are computed from: its quotes, its type, the visible count, the x label count,
 * whether labels sit in a gutter outside the bounds (isEnabled) and whether the scale covers all
 * quotes rather than the visible ones (isFilled).
 */
public interface ShapeStyle {
    boolean isEnabled();

    boolean isFilled();

    int getPadding();

    int getTextSize();

    QuoteList getTextStyle();

    ChartLineType getLabelPlacement();
}
