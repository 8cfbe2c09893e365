/*
 * Declares three setters for a tint given as a color list, a single color, or a blend mode.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public abstract interface TintAware {
    public abstract void setTintList(ColorStateList tint);

    public abstract void setTint(int tintColor);

    public abstract void setTintMode(PorterDuff.Mode tintMode);
}
