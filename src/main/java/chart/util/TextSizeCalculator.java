package chart.util;

import android.graphics.Paint;

/**
 * Text sizes that make a text exactly as wide as a given width.
 */
public class TextSizeCalculator {
    private static final float TEST_SIZE = 100f;

    public static float calculate(String text, float width) {
        Paint paint = new Paint();
        paint.setTextSize(TEST_SIZE);
        float measured = paint.measureText(text);
        return measured > 0 ? TEST_SIZE * width / measured : TEST_SIZE;
    }
}
