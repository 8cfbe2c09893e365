/*
 * Read-only description of a rectangular element: bounds, enabled flag, radius, scale and anchor
 * position.
 */
package chart.render;

import android.graphics.RectF;

import chart.type.Anchor;

public interface RectElement {

    RectF getBounds();
    boolean isEnabled();
    float getRadius();
    float getScale();
    Anchor getPosition();

}
