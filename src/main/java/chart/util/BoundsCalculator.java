package chart.util;

import android.graphics.RectF;

/**
 * Places a rectangle given in fractions of an area (0 to 1) inside that area less its insets.
 */
public class BoundsCalculator {
    public static RectF calculate(RectF fraction, RectF area, RectF insets) {
        float left = area.left + insets.left, top = area.top + insets.top;
        float width = area.width() - insets.left - insets.right, height = area.height() - insets.top - insets.bottom;
        return new RectF(left + fraction.left * width, top + fraction.top * height,
                left + fraction.right * width, top + fraction.bottom * height);
    }
}
