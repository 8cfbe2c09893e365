// Stand-in for MPAndroidChart (not served by Maven Central).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** Width (px) of the labels; a horizontal bar chart keeps this much room for them. */
    public int mLabelWidth = 1;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
