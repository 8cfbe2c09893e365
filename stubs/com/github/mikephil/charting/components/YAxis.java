// Stand-in for MPAndroidChart (not served by Maven Central).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /**
     * Only stored in this stub; unlike MPAndroidChart, nothing reads it to place labels.
     */
    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
