package chart.render;

/**
 * Told when the chart itself is tapped.
 */
public interface ChartCallback {
    void onChartClicked();
}
