/*
 * Clickable text span holding a highlight flag, false by default, for subclasses to read.
 */
package app.ui.span;

import android.text.style.ClickableSpan;

public abstract class HighlightableSpan extends ClickableSpan {
    protected boolean highlighted = false;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
