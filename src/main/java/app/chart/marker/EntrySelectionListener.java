/*
 * Declares a chart callback that reports a selected quote and its position.
 */
package app.chart.marker;

import chart.Quote2;
import chart.render.ChartCallback;

public interface EntrySelectionListener extends ChartCallback {
    public void onEntrySelected(Quote2 quote2, int position);
}
