package chart.type;

/**
 * How a chart layer draws its quotes.
 */
public enum ChartLineType {
    LINE, AREA, BAR, KBAR, PAIR_LINE, MARGIN, MARGIN_SHARE, MARGIN_SHORT, INVESTOR, EPS
}
