/*
 * Bar data set whose reported y range is always 0 to 100, whatever its entries hold, so the axis
 * scales as a fixed percentage range.
 */
package chart.data;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class FixedRangeBarDataSet extends BarDataSet {
    public FixedRangeBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }


    @Override
    public float getYMax() {
        return 100;
    }

    @Override
    public float getYMin() {
        return 0;
    }
}
