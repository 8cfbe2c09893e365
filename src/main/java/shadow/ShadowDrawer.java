/*
 * Draws soft shadow pieces on a Canvas: gradient corner arcs and straight edge strips that fade
 * from a translucent start color through a mid color to transparent. applyColor derives the three
 * shades from one color by fixing its alpha, and also colors the base paint returned to callers.
 * Each draw call concatenates a caller-supplied Matrix, so the same corner and edge geometry can
 * be placed on any side. Both draw methods change the passed RectF in place, and the gradient
 * color and stop arrays are static, so every instance shares them and rewrites them on each call.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private final Path arcPath = new Path();
    private static final int[] edgeColors = new int[3];
    private static final float[] edgeStops = new float[]{0f, 0.5f, 1f};
    private static final int[] cornerColors = new int[4];
    /**
     * Entries 1 and 2 are overwritten on every drawCorner call.
     */
    private static final float[] cornerStops = new float[]{0f, 0f, 0.5f, 1f};
    private final Paint clearPaint = new Paint();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private final Paint basePaint = new Paint();
    private int startColor;
    private int midColor;
    private int endColor;

    public ShadowDrawer() {
        this(0xFF000000);
    }

    public ShadowDrawer(final int color) {
        applyColor(color);

        clearPaint.setColor(0);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(cornerPaint);
    }

    public void applyColor(final int color) {
        // Alpha 0x44, 0x14 and 0x00 out of 0xFF gives a shadow that goes from faint to invisible
        // while keeping the RGB of color.
        startColor = ColorUtils.setAlphaComponent(color, 0x44);
        midColor = ColorUtils.setAlphaComponent(color, 0x14);
        endColor = ColorUtils.setAlphaComponent(color, 0x00);
        basePaint.setColor(startColor);
    }

    public void drawCorner(
            final Canvas canvas,
            final Matrix transform,
            final RectF bounds,
            final int offset,
            final float startAngle,
            final float sweepAngle) {
        // A negative sweep selects wedge mode: a full pie with no inner cut-out, and colors
        // reversed so the shadow fades inward.
        final boolean drawWedge = sweepAngle < 0;

        final Path path = arcPath;
        if (drawWedge) {
            cornerColors[0] = 0;
            cornerColors[1] = endColor;
            cornerColors[2] = midColor;
            cornerColors[3] = startColor;
        } else {
            path.rewind();
            // A closed pie slice from the center along the arc marks the area that is later
            // clipped out.
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();

            final float inset = -offset;
            // A negative inset grows bounds by offset on each side, so the ring extends offset
            // beyond the original arc.
            bounds.inset(inset, inset);

            cornerColors[0] = 0;
            cornerColors[1] = startColor;
            cornerColors[2] = midColor;
            cornerColors[3] = endColor;
        }

        final float radius = bounds.width() / 2f;
        if (radius <= 0f) {
            return;
        }
        // Example: if the grown width is 40, the radius is 20; with offset 8, startRatio is 0.6,
        // so the stops are 0, 0.6, 0.8, 1: transparent inside 60% of the radius, then fading
        // across the outer ring.
        final float startRatio = 1f - offset / radius;

        cornerStops[1] = startRatio;
        cornerStops[2] = startRatio + (1f - startRatio) / 2f;

        final RadialGradient shader = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, cornerColors, cornerStops, Shader.TileMode.CLAMP);
        cornerPaint.setShader(shader);

        canvas.save();
        canvas.concat(transform);
        // Scaling y by height/width turns the circular gradient into an ellipse when bounds is not
        // square.
        canvas.scale(1f, bounds.height() / bounds.width());
        if (!drawWedge) {
            // DIFFERENCE clips out the inner pie so no shadow is painted under the shape itself.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(
            final Canvas canvas,
            final Matrix transform,
            final RectF bounds,
            final int offset) {
        // The net effect moves the top up by offset and keeps the bottom; for example, top 10,
        // bottom 20, offset 5 gives top 5, bottom 20.
        bounds.bottom += offset;
        bounds.offset(0, -offset);
        edgeColors[0] = endColor;
        edgeColors[1] = midColor;
        edgeColors[2] = startColor;
        // A vertical gradient from transparent at the top to startColor at the bottom, so the
        // strip darkens toward the shape's edge.
        final Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, edgeColors, edgeStops, Shader.TileMode.CLAMP);
        edgePaint.setShader(shader);
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    public Paint getBasePaint() {
        // The same Paint object is returned each time; applyColor later overwrites its color.
        return basePaint;
    }
}
